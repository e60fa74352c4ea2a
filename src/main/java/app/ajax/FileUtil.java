/*
 * Static helpers for reading, writing, appending and deleting whole files, where I/O errors are
 * caught and reported as null or false.
 */
package app.ajax;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class  FileUtil {
	/** 
	    * 读取加密文件(忽略末尾4字节)并返回解密后的字节流 
	    * @param file 
	    * @return 出错时为null 
	    */ 
	 public static final InputStream  readFile(File file) {
		 ByteArrayInputStream bais=null; 
		 try{
			 FileInputStream fis=new FileInputStream(file);
			 // The final four bytes are left out; the save callback fills that trailer with a
			 // checksum.
			 byte[] data=new byte[fis.available()-4];
			 fis.read(data);
			 fis.close();
			 data=tztEncrypt.c(data); 
			 bais = new ByteArrayInputStream(data); 
		 }catch (Exception e) {} 
		 return bais; 		 
	 } 
	 public static final boolean appendBytes(String path,byte[]data){
		 boolean ok=false;
		 try{
			 // Mode "rw" creates the file when it does not exist.
			 RandomAccessFile raf = new RandomAccessFile(path, "rw");
			 try{
			 raf.skipBytes((int)raf.length()+1);
             raf.write(data);
			 }finally{
             raf.close();
			 }
		     ok=true;
		 }catch (Exception e) {}
		 return ok; 
	 }
	 public static final boolean writeBytesRange(String path,byte[]data,int o,int l){
		 if(path!=null){
			 File f=new File(path);
			 
			 try {
				 // The file is truncated first, so only the l bytes taken from data starting at o
				 // remain.
				 OutputStream out=new FileOutputStream(f);
				 try{
				 out.write(data, o, l);
				 out.flush();
				 }finally{
				 out.close();
				 }
				 return true;
			} catch (Exception e) {
			}
		 }
		 return false;
	 }
	 public static final boolean writeBytes(String path,byte[]data){
		return writeBytesRange(path,data,0,data.length);
	 }
	 public static final byte[] readBytes(String path) {   
		 File f=new File(path);
		 byte[]data=null;
		 // A missing or empty file gives null, not an empty array.
		 if(f.exists()&&f.length()!=0){
			 try{
				 long size=f.length();
				 FileInputStream fis=new FileInputStream(f);
				 try{
				 data=new byte[(int)size];
				 fis.read(data);
				 }finally{
				 fis.close();
				 }
			 }catch (Exception e) {}     
		 }
		 return data;
	 }
	 public static final boolean deleteFile(String path){
		  // A path such as a\b.js is treated as a/b.js.
		  path=path.replace("\\", "/");
		  File file=new File(path);
		  // A file that is already absent is reported as deleted.
		  if(file.exists()){
			  return file.delete();
		  }else {
			  return true; 
		 }
	 }
}
