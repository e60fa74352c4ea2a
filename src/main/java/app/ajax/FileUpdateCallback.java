/*
 * Applies a file-update reply whose GRID field lists changed files separated by '|'. Each listed
 * file is deleted below the root directory and dropped from the CrcMap.dat checksum list, the list
 * is rewritten, and the reply is passed to the server as JSON. On error, a -100 JSON reply is sent
 * and the checksum map may be reloaded.
 */
package app.ajax;

import android.util.Log;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class FileUpdateCallback implements ResponseListener{
	final AjaxServer server;
	private final boolean closeOnError;
	FileUpdateCallback(AjaxServer server,boolean closeOnError)
	{
		this.server=server;
		this.closeOnError=closeOnError;
	}

	@Override
	public void OnAns(Object ws, ResponseData par, ResponseData recall) {
		Log.i("Ajax3010","ERRORNO="+recall.getInt("ErrorNo")+"; ERRORMESSAGE="+recall.getString("ErrorMessage") + ";GRID="+recall.getString("GRID"));
		// A negative error number stops here, so nothing is deleted and no reply is forwarded.
		if(recall.getInt("ErrorNo")<0){
			return;
		}
		String grid=recall.getString("GRID").toLowerCase(Locale.CHINA);
		// An empty GRID also ends without forwarding a reply.
		if(grid.length()>0){
			String[] files=grid.split("\\|");
			byte[] data=FileUtil.readBytes(server.getRootDir()+"/CrcMap.dat");
			String[] st;
			String s=data==null?"":new String(data);
			String[] lines=s.split("\r\n");
			Map<String,String> map=new HashMap<String,String>();
			for(int i=0;i<lines.length;++i) {
				st=lines[i].split("=");
				// Only lines with exactly one '=' are kept, and any other line is dropped from the
				// rewritten file.
				if(st.length!=2)continue;
				map.put(st[0], st[1]);
			}

			// 删除已更新的文件并从CrcMap中移除
			for(int i=0;i<files.length;++i) {
				String file=files[i].trim();
				Log.i("Ajax","file update: "+file);
				String root=server.getRootDir().getPath();
				// A name reaching outside root, such as "/../x", is skipped and keeps its map
				// entry.
				if(!isUnderRoot(root, root+file)) continue;
				// A file that no longer exists counts as deleted, so its entry is removed as well.
				if(FileUtil.deleteFile(root+file)) map.remove(file);
			}
			StringBuffer sb=new StringBuffer();
			Set<String> set=map.keySet();
			for(String key:set) {
				sb.append(key+"="+map.get(key)+"\r\n");
			}

			FileUtil.writeBytes(server.getRootDir()+"/CrcMap.dat", sb.toString().getBytes());

			JSONObject json=AjaxServer.toJson(recall);
			this.server.onResponseJson((HttpRequest)ws, recall, json);
		}
	}

	private static boolean isUnderRoot(String root, String path) {
		try {
			String base=new File(root).getCanonicalPath();
			String target=new File(path).getCanonicalPath();
			// Adding the separator stops a sibling such as /data/rootX from matching the root
			// /data/root.
			String prefix=base.endsWith(File.separator)?base:base+File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void OnError(Object ws, ResponseData result, String message) {
		try{
		Log.i("Ajax3010","ERRORNO=-100; ERRORMESSAGE="+message);
		JSONObject json=new JSONObject();
		json.put("ERRORNO", -100);
		json.put("ERRORMESSAGE", message);
		this.server.onResponseJson((HttpRequest)ws, null, json);
		if(this.closeOnError) this.server.loadCrcMap(false);
		}catch(Exception e){
			
		}
	}

}
