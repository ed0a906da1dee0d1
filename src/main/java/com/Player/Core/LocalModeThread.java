/*
 * Runs a polling loop that takes file-operation orders from a NewAllStreamParser and carries them
 * out on files in NewAllStreamParser.sSaveModeDirName, answering through the same parser.
 * thread_proc loops while NewAllStreamParser.saveModeisRun is true. It dispatches on the order id:
 * 0 reads a file, and 1 writes it, or deletes it when the data length is zero or less. Each helper
 * builds the path as directory plus '/' plus name and checks it with isInsideDir first, so a name
 * that resolves outside the directory is treated as absent or refused.
 */
package com.Player.Core;

import android.util.Log;

import com.Player.Source.TFileOpOrder;
import com.stream.NewAllStreamParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalModeThread  extends Thread{
	
	NewAllStreamParser pStreamParser ;
	public LocalModeThread()
	{
		pStreamParser = new NewAllStreamParser();
	}
	public void run()
	{
	
		thread_proc();
	}
	/**
	 * Both paths are resolved canonically, so ".." segments are collapsed before comparing, and
	 * the file must lie strictly below the directory: "/data/save/a.cfg" passes for base
	 * "/data/save/", but the base itself fails. An IOException counts as outside.
	 */
	private boolean isInsideDir(String FileDir , File file)
	{
		try
		{
			String base = new File(FileDir+'/').getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/saveX" from matching a prefix
			// of "/data/save".
			if(!base.endsWith(File.separator))
			{
				base += File.separator;
			}
			String target = file.getCanonicalPath();
			return target.startsWith(base) && target.length() > base.length();
		}
		catch(IOException e)
		{
			return false;
		}
	}
	/**
	 * Returns an open stream only for an existing file inside the directory, otherwise null; the
	 * caller must close it.
	 */
	InputStream isFileExsitToInStream(String FileDir , String FileName)
	{
		File Configfile = null;
		InputStream infilestream = null;
		try
		{
			Configfile = new File(FileDir+'/'+FileName);
			if(!isInsideDir(FileDir, Configfile) || !Configfile.exists())  //文件不存在
			{
				infilestream = null ;
			}
			else
			{
				infilestream = new FileInputStream(Configfile);				
			}
		}catch (IOException e) 
		{
			e.printStackTrace();
		}
		return infilestream;
	}
	/**
	 * Creates one missing directory level and an empty file, then opens the file with append false
	 * so old contents are replaced; returns null outside the directory or after an IOException.
	 */
	OutputStream isFileExsitToOutStream(String FileDir , String FileName)
	{
		OutputStream outFileStream = null;
		File Configfile = null;
		File fileDir = null;
		try
		{
			Configfile = new File(FileDir+'/'+FileName);
			if(!isInsideDir(FileDir, Configfile))
			{
				return null;
			}
			fileDir = new File(FileDir);
			//如果所要的文件夹不存在，则创建，并往文件夹里写文件
			if(!fileDir.exists())
			{
				fileDir.mkdir();
				
			}
			if(!Configfile.exists())  //文件不存在
			{
				Configfile.createNewFile();
			}
			outFileStream = new FileOutputStream(Configfile,false);
			
		}
		catch(IOException iex)
		{
			iex.printStackTrace();
		}
		return outFileStream;
	}

	void DeleteDevListFile(String FileDir , String FileName)
	{
		File Configfile = new File(FileDir+'/'+FileName);
		File fileDir = new File(FileDir);
		if(fileDir.exists())
		{
			if(isInsideDir(FileDir, Configfile) && Configfile.exists())
			{
				Configfile.delete();
			}			
		}
	}
	/**
	 * Returns 0 for a missing directory or file or a path outside the directory, so 0 does not
	 * tell an empty file from an absent one.
	 */
	long GetFileSize(String FileDir , String FileName)
	{
		File Configfile = new File(FileDir+'/'+FileName);
		File fileDir = new File(FileDir);
		if(fileDir.exists())
		{
			if(isInsideDir(FileDir, Configfile) && Configfile.exists())
			{
				return Configfile.length();
			}			
		}
		return 0 ;
	}
void thread_proc()
{
	TFileOpOrder pfileOpOrder;
	// Each order has its own try, so an I/O error on one order does not end the polling.
	while(NewAllStreamParser.saveModeisRun == true)
	{
		try {
			pfileOpOrder = new TFileOpOrder();
			// This call fills in pfileOpOrder; on a null result the loop just polls again.
			byte[] 	bFileDataArray = 	pStreamParser.Client_SFIGetOpFileOrder(pfileOpOrder , 100);
			if(bFileDataArray!= null)
			{
				//读
				if(pfileOpOrder.iOrderId == 0)
				{
					Log.i("LocalModeThread" , "read....");
					//查询是否存在
					InputStream infilstream  = isFileExsitToInStream(NewAllStreamParser.sSaveModeDirName , pfileOpOrder.sFileName);
					if(infilstream == null)
					{//文件不存在
						// A missing file is answered with status 2 and a zero-filled 200-byte
						// buffer.
						byte[] bReadBuf=new byte[200];
						pStreamParser.Client_SFIReturnReadFileResp(2 , pfileOpOrder.iRequId, pfileOpOrder.sFileName , bReadBuf , bReadBuf.length) ;
					}
					else
					{
						// The buffer is sized by available() and filled by one read, and the
						// response reports the buffer length.
						byte[] bReadBuf=new byte[infilstream.available()];
						int iReadLen = infilstream.read(bReadBuf);
						Log.i("LocalModeThread" , "ReadLen: "+iReadLen);
						pStreamParser.Client_SFIReturnReadFileResp(0 , pfileOpOrder.iRequId, pfileOpOrder.sFileName , bReadBuf , bReadBuf.length) ;
						infilstream.close();
					}
				}				
				else if(pfileOpOrder.iOrderId == 1)
				{
					Log.i("LocalModeThread" , "write....");
					if(pfileOpOrder.iFileDataLen > 0)
					{
						OutputStream outfileStream = isFileExsitToOutStream(NewAllStreamParser.sSaveModeDirName , pfileOpOrder.sFileName);
						if(outfileStream == null)
						{
							// Status 1 reports that the file could not be opened, whether it lies
							// outside the directory or could not be created.
							pStreamParser.Client_SFIReturnWriteFileResp(1 , pfileOpOrder.iRequId, pfileOpOrder.sFileName) ;
						}
						else
						{
							outfileStream.write(bFileDataArray);
							//写返回
							pStreamParser.Client_SFIReturnWriteFileResp(0 , pfileOpOrder.iRequId, pfileOpOrder.sFileName) ;
							outfileStream.close();
						}						
					}
					else  //删除
					{
						// A write order without data means delete, acknowledged with status 0
						// whether or not a file existed.
						DeleteDevListFile(NewAllStreamParser.sSaveModeDirName , pfileOpOrder.sFileName);
						//写返回
						pStreamParser.Client_SFIReturnWriteFileResp(0 , pfileOpOrder.iRequId, pfileOpOrder.sFileName) ;
					}
				}				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
}
