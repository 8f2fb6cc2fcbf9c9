/*
 * Downloads a file through the system DownloadManager on a background thread and reports its state
 * to a Handler. run lowers the thread priority and calls startDownload. startDownload first
 * cancels any download whose id was saved in a record file on external storage. Then, unless built
 * as a stop request, it enqueues a new Wi-Fi-only download, saves its id to that record file, and
 * polls it until it succeeds, fails or disappears. The saved id is what lets a later run,
 * including one with isStop true, cancel the earlier download. Each poll sends a message whose
 * what is a DownloadManager status constant.
 */
package com.norsatia.downloaddialog;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownLoadRunnable implements Runnable {
	private Handler handler; // 消息对象  
    private Context mContext;  
    private String url;  
    /**
     * When true, startDownload only cancels the recorded earlier download and then resets this
     * flag, so no new download is enqueued.
     */
    private boolean mIsStop=false;
    /**
     * Keeps the polling loop in queryDownloadProgress running; cleared on success, on failure, or
     * when the download row can no longer be found.
     */
    private boolean isGoing=false;
    // 通过有参构造器接受消息对象  
    public DownLoadRunnable(Context context, String url, Handler handler,boolean isStop) {  
        this.mContext=context;  
        this.url=url;  
        this.handler = handler;  
        this.mIsStop=isStop;  
    }
    @Override
    public void run() {  
    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        startDownload();  
    }  
    /**
     * Returns the new download id, or -1 when run as a stop request.
     */
    private long startDownload() {
    	long res=-1;
    	DownloadManager manager = (DownloadManager) mContext  
                .getSystemService(Context.DOWNLOAD_SERVICE);
    	// 首先通过本地保存的文件获取任务id
    	File file=new File(Environment.getExternalStorageDirectory(),  
                "Download/myYJZX_load_Id.json");
    	if(file.exists()&&file.isFile())
        {
    		// The record holds the id of the previous run's download; -1 means no usable id was
    		// found in it.
    		long queueId=GetWriteFileId(file);  
    		Logger("上次的id:"+queueId);
            // 移除队列，根据queueId 自身判断是否应该移除
            int queueCount=0;
            // remove cancels that download and deletes its partial or finished file, returning how
            // many downloads were removed, so 0 when the id is already gone.
            if(queueId!=-1)
            	queueCount = manager.remove(queueId);
            // 删除记录文件
            if(file.exists())
            	file.delete();
            Logger("移除上次的下载个数:"+queueCount+",移除后是否还有文件存在："+file.exists());
        }
    	if(mIsStop==false)
    	{
    		Logger("当前url:"+url);
    		// 生成任务
            res=manager.enqueue(CreateRequest(url));
            // 缓存id
            if(!file.exists()||(file.exists()&&!file.isFile()))
            {
            	try {  
                    // createNewFile returns false if the file already exists, in which case the
                    // existing file is simply overwritten below.
                    boolean ok=file.createNewFile();
                    Logger("创建文件："+ok);
                    // 创建后可写
                    if(ok)
                    	file.setWritable(true);
                } catch (Exception e) {  
                	e.printStackTrace();  
                } 
            }
            
            // The id is written only when the path is a regular file, so a directory at that path
            // leaves no record; polling then blocks this thread until the download ends.
            if(file.exists()&&file.isFile())
            {
            	WriteFileId(file,res);
            }
            
            // 查看进度
            queryDownloadProgress(res, manager);
    	}
    	else
    	{
    		// A stop request is one-shot: clearing the flag means this runnable would download if
    		// run again.
    		mIsStop=false;
    	}
    	return res;
    }
    /**
     * 获得下载进度
     * 
     * @param downloadId
     *            下载的ID
     */
    private void queryDownloadProgress(long downloadId, DownloadManager manager) {
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by this id makes the cursor hold at most that one download's row.
        query.setFilterById(downloadId);
         
        isGoing=true;
        
        try {
        	String status = DownloadManager.COLUMN_STATUS;
        	// Each pass queries afresh and sends one message for the current status, so the
        	// handler gets repeated messages while a status stays the same.
        	while(isGoing)
	        {
        		Cursor c = manager.query(query);  
	            if (c != null && c.moveToFirst()){  
	                int state = c.getInt(c.getColumnIndex(status));  
	                switch(state)
	    		    {
			    		case DownloadManager.STATUS_PENDING:  //等待下载
	                        handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
	                        break;
			    		case DownloadManager.STATUS_SUCCESSFUL:  //下载完成  
			    			isGoing=false;
	                        handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
	                        break;
	                    case DownloadManager.STATUS_RUNNING://正在下载 
	                    	int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//下载总大小
	                        int currentSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	                        // Percent done as an int from 0 to 100; for example 3500000 of 7000000
	                        // bytes gives 50. The total is not positive until the size is known,
	                        // and progress is reported as 0 then.
	                        int process= totalSize>0 ? (int)(((float)currentSize)/totalSize*100) : 0;
	                        // The percent travels in msg.obj as an Integer.
	                        handler.obtainMessage(DownloadManager.STATUS_RUNNING,process).sendToTarget();
	                        break;
	                    case DownloadManager.STATUS_PAUSED:  //暂停下载
	                    	handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
	                        break;
	                    case DownloadManager.STATUS_FAILED:  //下载失败
	                    	isGoing=false;
	                        handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
	                        break;
			    		default:
			    			break;
			    	} 
	            } else {
	                // No row means the id no longer exists, for example after a stop run removed
	                // it, so polling ends without sending a message.
	                isGoing=false; // 任务已被移除
	            }
	            if (c != null) {
	                c.close();
	            }
	        }
        } catch (Exception ex) {  
            // Any exception ends polling without notifying the handler.
            ex.printStackTrace();  
        }  
        
    }
    public void Logger(String log)
	{
		Log.i("downloaddialog", log);
	}
    /**
     * Builds the request with a hidden notification, Wi-Fi only, and a destination fixed at
     * Download/myloadApp.apk on external storage.
     */
    private Request CreateRequest(String url)
	{
		Request request = new Request(Uri.parse(url));  
        request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);  
        request  
                .setAllowedNetworkTypes(Request.NETWORK_WIFI);  
        File newfile=new File(Environment.getExternalStorageDirectory(),  
                "Download");
        if(!newfile.exists())
        {
        	newfile.mkdir(); 
        }
        // 设置缓存地址
        File myloadfile=new File(Environment.getExternalStorageDirectory(),  
                "Download/myloadApp.apk");
        // An older copy at the destination is deleted first so no earlier file remains there.
        if(myloadfile.exists())
        {
        	myloadfile.delete(); 
        	Logger("删除已有的文件");
        }
        
        Uri fileNewUrl=Uri.fromFile(myloadfile);
        
        Logger("setDestinationInExternalFilesDir : " + fileNewUrl.getPath());
        
        request.setDestinationUri(fileNewUrl);
	    
	    return request;
	}
    /**
     * Writes the single line requestId:<id> with no line separator, replacing any earlier content;
     * returns false if an IOException occurs.
     */
    private boolean WriteFileId(File f,long requestId)
	{
		boolean isSuccess=true;
		
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(f);
			String sentContent="requestId:"+requestId;
			outStream.write(sentContent.getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess=false;
		}
		
		return isSuccess;
	}
    /**
     * Reads the whole record and returns the number after requestId: on the first line that has
     * it, or -1 if the file is missing, unreadable or has no such line. For content requestId:42
     * the line splits on ':' into requestId and 42, giving 42.
     */
    private long GetWriteFileId(File f)
	{
		// 先从记录文件中获取所有的requestid
		long queueId=-1;
		
		if(f.exists()&&f.isFile())
		{
			try {
				FileInputStream inStream=new FileInputStream(f);
				byte[] by=new byte[(int) f.length()];
				inStream.read(by);
				inStream.close();
				String bufferRead=new String(by);
				Logger("bufferRead: "+bufferRead);
				// A record written by WriteFileId has no separator, so it comes out as a single
				// line here.
				String newLine=System.getProperty("line.separator");
				String[] contentArr=bufferRead.split(newLine);
				Logger("bufferRead: "+contentArr.length);
				for(int i=0;i<contentArr.length;i++)
				{
					String[] temp=contentArr[i].trim().split(":");
					if(temp.length>=2&&temp[0].equals("requestId")&&temp[1]!=null)
					{
						// 去temp1作为queueId
						queueId=Integer.parseInt(temp[1]);
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return queueId;
	}
}
