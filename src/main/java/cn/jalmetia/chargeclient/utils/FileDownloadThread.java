/*
 * Downloads a URL into a local file with a single HTTP Range request, resuming from the file's
 * current length. The constructor probes the content length and picks the start offset. run is an
 * ordinary method here and blocks its caller; it streams bytes until the end offset, a stop
 * request, deletion of the file or end of stream. Callers read progress and outcome through
 * isFinished, getDownloadSize, getFileSize and getFlag, and stop sets a flag the loop checks
 * before each read.
 */
package cn.jalmetia.chargeclient.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread {

	private static final int BUFFER_SIZE = 1024;

	private long curPosition;

	private long endPosition;

	private File file;

	private boolean finished = false;

	private boolean stop = false;

	private String path;

	/**
	 * Outcome code: 3 when the length is unknown or a read fails, 2 on OutOfMemoryError, 1 when an
	 * IOException occurs while external storage isn't mounted, and 0 otherwise.
	 */
	int flag;

	public FileDownloadThread(String path,File file) {
		this.path = path;

		this.file = file;

		// Steps back one buffer from the existing length so the last block is fetched again. A
		// 5000-byte file starts at 3976; a new empty file gives -1024, which is clamped to 0
		// below.
		curPosition = file.length() - BUFFER_SIZE;


		try {

			URL url = new URL(path);
			System.out.println("--------------------------"+path);

			URLConnection conn = url.openConnection();

			endPosition = conn.getContentLength();

			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			// getContentLength returns -1 when the server sends no length, and the download is
			// then marked as failed with code 3.
			if(-1 == endPosition){
				
				flag = 3;
				
				return;
			}
			
			System.out.println("--------------------------"+endPosition);

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		// A file that is already complete sets the start equal to the end, so run's loop exits at
		// once.
		if(curPosition + BUFFER_SIZE == endPosition){
			
			curPosition = endPosition;
			
		}else if (curPosition < 0) {

			curPosition = 0;

		}

	}

	public void run() {

		BufferedInputStream inStream = null;

		RandomAccessFile fileOut = null;

		byte[] buf = new byte[BUFFER_SIZE];

		System.out.println("----------------------"+curPosition);
		System.out.println("----------------------"+endPosition);

		try {

			URL url = new URL(path);

			URLConnection con = url.openConnection();

			con.setAllowUserInteraction(true);

			// Requests only the byte range from the start offset to the content length.
			con.setRequestProperty("Range", "bytes=" + curPosition + "-"
					+ endPosition);

			fileOut = new RandomAccessFile(file, "rw");

			// Writing begins at the same offset the range starts at, so the re-fetched block
			// overwrites itself in place.
			fileOut.seek(curPosition);

			inStream = new BufferedInputStream(con.getInputStream());

			while (true) {

				if (stop) {

					break;

				}

				if (curPosition >= endPosition) {
					
					break;
					
				} 
				
				// Ends the loop if the file is deleted while downloading.
				if(!file.exists()){

					break;

				}

				int len;
				
				try{

					len = inStream.read(buf, 0, BUFFER_SIZE);

					if (len == -1) {
						
						break;
						
					} 
					
				}catch(IOException e){
						
						flag =3;
						
						break;
					
				}

				fileOut.write(buf, 0, len);

				curPosition = curPosition + len;

			}

			// Completion is judged by the file's length on disk, not by the bytes counted in
			// curPosition.
			if (file.length() == endPosition) {
				finished = true;
			}

		} catch (OutOfMemoryError e) {

			flag = 2;

			e.printStackTrace();

		} catch (IOException e) {
			
			if(flag != 3){
				
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					
					flag = 1;
					
				}
				
			}

			e.printStackTrace();

		} finally {

			try {
				
				if (inStream != null)
					inStream.close();
				if (fileOut != null)
					fileOut.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public boolean isFinished() {

		return finished;

	}

	public long getDownloadSize() {

		return file.length();

	}

	public long getFileSize(){
		
		return endPosition;
		
	}

	public void stop() {

		stop = true;

	}

	public boolean isStop() {

		return stop;

	}
	
	public int getFlag(){
		
		return flag;
		
	}
}
