/*
 * Handles an engine reply that carries Base64 file data. It records the file's checksum in
 * CrcMap.dat, writes the decoded bytes under the root directory and sets result "ok" or the error
 * text. It then wakes the thread waiting on ws.
 */
package app.ajax;

import android.util.Base64;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import app.ajax.core.SocketLink;

class BinaryFileSaveCallback implements ResponseListener{
	final AjaxServer server;
	private String fileName;
	String error;
	byte[] data;
	
	public BinaryFileSaveCallback(AjaxServer server,String path) {
		this.server=server;
		this.fileName=path;
	}
	@Override
	public void OnAns(Object ws, ResponseData result, ResponseData recall) {
		boolean ok=false;
		result.setInt("ok", 0);
		int errCode=recall.getInt("ErrorNo");
		if(errCode>=0){
			data=recall.getBytes("BinData");
			if(data.length>0){
				data=Base64.decode(data, 0, data.length, 0);
				String name=this.fileName+".d";	//保存到CRCMAP
				try{
					// The last four decoded bytes hold the checksum, and the mask keeps it
					// unsigned, so an int of -1 is stored as 4294967295.
					long crc=SocketLink.bytesToInt(data, data.length-4, 4)&4294967295L;
					ok=FileUtil.appendBytes(this.server.getRootDir()+"/CrcMap.dat", (name+'='+crc+"\r\n").getBytes());
				}catch(Exception e){}
              	//保存到文件系统
				if(ok){
					String path=this.server.ensureParentDirs(this.server.getRootDir().getPath(), name);
         			 ok=FileUtil.writeBytes(path, data);
         			 if(ok){
         				 result.setInt("ok", 1);
         			 }else{
         				 this.error="文件保存失败:"+path;
         			 }
				}else{
					this.error="文件保存失败:"+this.server.getRootDir()+"/CrcMap.dat";
				}
			}else{
				this.error="文件内容为空.";
			}
		}else{
			error=errCode+": "+recall.getString("ErrorMessage");
		}
		// Notifying on ws lets the waiting caller resume, and this happens on every outcome of the
		// reply.
		synchronized(ws){
		 	ws.notify();
		 }
	}
	@Override
	public void OnError(Object ws, ResponseData result, String message) {
		result.setInt("ok", 0);
		this.error=message;
		synchronized(ws){
            ws.notify();
        }
	}
}
