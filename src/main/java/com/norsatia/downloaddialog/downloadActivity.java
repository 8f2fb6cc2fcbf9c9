/*
 * Shows download progress for one file and starts a DownLoadRunnable worker thread when its button
 * is clicked. The worker posts DownloadManager status messages to progressHandler. That handler
 * first forwards each one to an optional handler set through SetHandler, then updates the text,
 * progress bar and dialog on the main thread. The static instance field is set in onCreate and
 * cleared in onDestroy, and the handler only touches the UI while it is non-null. On success the
 * activity finishes itself.
 */
package com.norsatia.downloaddialog;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class downloadActivity extends Activity
{
	
		
	/**
	 * Optional outside listener that gets every status message synchronously, before this activity
	 * reacts to it.
	 */
	private static Handler inputHandler=null;
	
	public static void SetHandler(Handler handler)
	{
		downloadActivity.inputHandler=handler;
	}
	
	
	
    /**
     * Non-null only between onCreate and onDestroy.
     */
    public static downloadActivity instance = null;  
    
    private static String mUrl="http://res.example/cdn/download/app.apk";
    
    /**
     * mUrl is read when a download thread is created, so this must be called before the click for
     * the new URL to be used.
     */
    public static void SetLoadUrl(String url)
    {
    	mUrl=url;
    }
  
    // 下载线程
    private Thread downloadThread;
    // 进度条
    private ProgressBar mProgressBar;
    // 进度文字显示
    private TextView mTextView;
    private Button clickButton;

    private DownLoadDialog downloadDialog;
    
    /**
     * showDialog only builds and shows the dialog while this is true.
     */
    private Boolean mShowDialog=false;
    
	// 定义Handler对象  
	Handler progressHandler = new Handler()  
    {  
        // Built with the no-argument constructor, so it runs on the thread that creates the
        // activity, the main thread; msg.obj carries an Integer percent only for STATUS_RUNNING.
        @Override  
        public void handleMessage(Message msg)   
        {  
        	if(inputHandler!=null)
        		inputHandler.handleMessage(msg);
        	
        	switch (msg.what) 
			{
			// Success shows 100%, closes the dialog and finishes the activity.
			case DownloadManager.STATUS_SUCCESSFUL:
				if(instance != null)
				{
					SetProgress(100);
					if(downloadDialog!=null)
			        {
			        	// 显示完成的进度
			        	downloadDialog.setProgress(100);
			        }
					
					canceledDialog();
					instance.finish();
				}
				
				break;
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_FAILED:
				if(instance != null)
				{
					canceledDialog();
				}
				
				break;
			// The cast to Integer matches DownLoadRunnable, which attaches the percent to every
			// RUNNING message.
			case DownloadManager.STATUS_RUNNING:
				if(instance != null)
				{
					if(downloadDialog!=null)
			        {
			        	downloadDialog.setProgress((Integer) msg.obj);
			        }
					SetProgress((Integer) msg.obj);
				}
				
				Logger("正在下载："+msg.obj);
				break;
			// PENDING opens the dialog, subject to mShowDialog.
			case DownloadManager.STATUS_PENDING:
				if(instance != null)
				{
					showDialog();
				}
				
				break;
			default:
				break;
			}
             
        };  
    };  
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	canceledDialog();
    	instance=null;
    }
    
    public void Logger(String log)
	{
		Log.i("downloaddialog", log);
	}
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        instance=this;
        setContentView(ResourceUtils.getLayoutId(this,"activity_main"));
        
        mTextView = findViewById(ResourceUtils.getId(this,"mTextView"));
        
        // 进度条
        mProgressBar = findViewById(ResourceUtils.getId(this,"force_button"));
		
		clickButton = findViewById(ResourceUtils.getId(this,"clickBT"));
		Logger("button1:2131099650,btn1:"+clickButton);
		if(clickButton!=null)
		{
			clickButton.setText("点击下载");  
			
			clickButton.setOnClickListener(new View.OnClickListener() {  
				
				@Override
				public void onClick(View v) {  
					download();
				} 
				
			}); 
		}
  
    }
    /**
     * 下载应用
     * 
     */
    private void download() {
    	// Only one download thread at a time; a click while one is alive just shows a toast.
    	if(downloadThread!=null&&downloadThread.isAlive())
    	{
    		Toast.makeText(this, "下载中，无法下载", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		// 初始化线程
        	downloadThread=new Thread(new DownLoadRunnable(downloadActivity.this,mUrl,progressHandler,false));
        	Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
            Logger("是否存活："+downloadThread.isAlive());
            downloadThread.start();
    	}
    }
    
    private void stopDownload()
    {
    	// isStop true makes the runnable cancel the recorded download and delete its record
    	// without starting a new one.
    	downloadThread=new Thread(new DownLoadRunnable(downloadActivity.this,mUrl,progressHandler,true));
    	downloadThread.start();
    }

    /**
     * 设置进度
     * 
     * @param progress
     */
    private void SetProgress(int progress) {
        // Progress is 0 to 100, shown as text such as 50%.
        if (mTextView != null) {
            mTextView.setText(progress + "%");
        }
        if(mProgressBar!=null)
        {
        	mProgressBar.setProgress(progress);
        }
        
    }
    
    /**
     * 开启弹框
     */
    private void showDialog() {
    	if(mShowDialog)
    	{
    		if(downloadDialog==null)
    		{
    			downloadDialog = new DownLoadDialog(this);
    		}
    		
    		if(!downloadDialog.isShowing())
    		{
    			downloadDialog.show();
    		}
    	}
    }
    
    /**
     * 取消弹框
     */
    private void canceledDialog() {
    	if(downloadDialog!=null&&downloadDialog.isShowing())
    	{
    		downloadDialog.dismiss();
    	}
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // 按返回键时退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
       	 	// The first back press moves the task to the background instead of finishing the
       	 	// activity, and returning true consumes the key.
       	 	moveTaskToBack(true);
            return true;  
        }  
        return false;  
    }  
}
