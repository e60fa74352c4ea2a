/*
 * A temporary file in a given directory, opened for writing when constructed and removed by
 * delete.
 */
package app.ajax;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskTempFile implements TempFile {   
	private File file;   
	private OutputStream stream;
	public DiskTempFile(String tmpdir) throws IOException {   
		// With an empty suffix, the name is just AjaxEngine- followed by a generated part.
		this.file = File.createTempFile("AjaxEngine-", "", new File(tmpdir));   
		this.stream = new FileOutputStream(this.file);
	}
	@Override
	public void delete() {   
		// The open stream is released before the file is removed.
		HttpServer.closeQuietly(this.stream);   
		this.file.delete();
	}
	@Override
	public String getPath() {   
		return this.file.getAbsolutePath();
	}
}
