/*
 * Downloads a poster's file over HTTP on a worker thread, writes it to a file made by
 * IoUtil.createApkFile and reports to the caller through the given Handler. The constructor
 * disables the button and builds the request URL from the poster's id and type, the user id, the
 * device IMEI and dId. run() opens the connection, posts progress-bar updates as bytes arrive and
 * ends by sending one Message whose what is a RESULT_ code and whose obj is the progress bar.
 * cancel() may be called from another thread. It stops the copy loop and suppresses the success
 * message and the opening of the file.
 */
package net.garberio.ad.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.garberio.ad.model.PosterInfo;

public class AppDownLoad implements Runnable{
	private Handler mHandler; 
	private String mDownloadUrl;
	private ProgressBar pb;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_NETERRO = 0;
	public static final int RESULT_SDCARDERRO = 2;
	public static final int RESULT_FILEERRO = 3;
	private Activity mActivity;
	/**
	 * One Message is built once and reused. Each path through run() sends it at most once, with
	 * what set just before sending.
	 */
	private Message mMessage;
	private PosterInfo psInfo;
	/**
	 * volatile so the download thread sees a cancel made on another thread without taking the lock
	 * in its read loop.
	 */
	private volatile boolean mCancle =false;
	/**
	 * Guards the flag write in cancel() and the final check-and-report in run(). A cancel
	 * therefore lands either wholly before the success message or after it.
	 */
	private byte[] mLock = new byte[0];
	private Long psId;
	private String userId;
	private Long dId;
	private String filename;

	public AppDownLoad(Activity activity,Handler handler,PosterInfo psInfo,ProgressBar pb,String userId,Long dId,String filename,Button button) {
		this.mActivity=activity;
		this.mHandler=handler;
		this.psInfo=psInfo;
		this.pb=pb;
		this.userId=userId;
		this.dId=dId;
		String mUserIDStr="&userid="+userId;
		String mDevIDStr="&dId="+dId;
		this.filename=filename;
		button.setEnabled(false);
		// Types 1 and 2 differ only in the type parameter. Any other type leaves mDownloadUrl
		// null.
		if(psInfo.getType()==1) mDownloadUrl="http://ads.example:7500/AppManager/index.php/AppPoster/mgPdownLog/downMore?appid="+psInfo.getId()+mUserIDStr+"&imei="+Equipment.getImei(activity)+mDevIDStr+"&type=1";
		else if(psInfo.getType()==2) mDownloadUrl="http://ads.example:7500/AppManager/index.php/AppPoster/mgPdownLog/downMore?appid="+psInfo.getId()+mUserIDStr+"&imei="+Equipment.getImei(activity)+mDevIDStr+"&type=2";
		Println.I(mDownloadUrl);
		mMessage=new Message();
		mMessage.obj=pb;
	}
	
	public void cancel(){
		synchronized (mLock) {
			mCancle=true;
		}
	}
	@Override
	public void run() {
	// Resets the bar through the Handler, because run() executes off the Handler's thread and
	// views are touched only there.
	mHandler.post(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				pb.setIndeterminate(false);
				pb.setProgress(0);
			}
		});
		Println.I("下载文件地址:"+mDownloadUrl);
		byte[] mBuffer = new byte[1024];
		HttpURLConnection mConnection = null;
		InputStream mInputStream = null;
		InputStreamReader mInputStreamReader = null;
		int mDownNum =0;
		int mReTry =0;
		
		 OutputStream mOutputStream = null;
		// Retries up to 10 times while openConnection throws. openConnection only prepares the
		// connection; the request is made by getInputStream below.
		while (mConnection==null && mReTry<10) {
			try {
				mConnection = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
			} catch (MalformedURLException e) {
				Println.E("AppDownLoad MalformedURLException");
				e.printStackTrace();
			} catch (IOException e) {
				Println.E("AppDownLoad IOException");
				e.printStackTrace();
			}
			mReTry++;
		}
		
		if (mConnection!=null) {
			Println.I("mConnection 连接成功");
			try {
				mInputStream = mConnection.getInputStream();
				String mLengthHeader = mConnection.getHeaderField("Content-Length");
				// A reply without Content-Length ends the download as RESULT_NETERRO, because the
				// bar needs a known maximum.
				final Integer mTotalSize = mLengthHeader == null ? null : Integer.valueOf(mLengthHeader);
				if (mTotalSize==null) {
					Println.E("mTotalSize null 获取的文件长度为null");
					mConnection.disconnect();
					mMessage.what = RESULT_NETERRO;
					mHandler.sendMessage(mMessage);
					return;
				}else {
					Println.I("mTotalSize(获取的文件长度):"+mTotalSize);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pb.setIndeterminate(false);
							// The maximum is the byte count, so progress values are bytes: a
							// 2048-byte file fills the bar after two full 1024-byte reads.
							pb.setMax(mTotalSize);
							pb.setProgress(0);
						}
					});
				}
			} catch (IOException e) {
				Println.E("mInputStream is null 获取输入流为null");
				e.printStackTrace();
				mConnection.disconnect();
				mMessage.what = RESULT_NETERRO;
				mHandler.sendMessage(mMessage);
				return;
			}
			
			if (mInputStream!=null) {
				mInputStreamReader = new InputStreamReader(mInputStream);   
				final File mFile =  IoUtil.createApkFile(filename);
				if (mFile!=null && mInputStreamReader!=null) {
						try {
							mOutputStream = new FileOutputStream(mFile);
						} catch (FileNotFoundException e) {
							Println.E("下载文件未发现");
							e.printStackTrace();
						}
						if (mOutputStream!=null) {
							try {
								while (true) {
									int mNum = mInputStream.read(mBuffer);
									// Stops at end of stream (-1) or as soon as the cancel flag is
									// seen. Bytes already written stay in the file.
									if (mNum!=-1 &&  mCancle!=true) {
										mOutputStream.write(mBuffer,0,mNum);
										mDownNum+=mNum;
										// Copied into a final local so the posted Runnable shows
										// this chunk's total. Each chunk posts one update.
										final int mDownNumTemp=mDownNum;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												pb.setProgress(mDownNumTemp);
											}
										});
									}
									else {
										break;
									}
								}
								
								if (mOutputStream!=null) {
									mOutputStream.flush();
									mOutputStream.close();
								}
								if (mInputStream!=null) {
										mInputStream.close();
								}
								// Hides the bar half a second later so the full bar stays visible
								// briefly.
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										pb.setVisibility(View.GONE);
									}
								}, 500);
								synchronized (mLock) {
									if (mCancle!=true) {
										mMessage.what = RESULT_SUCCESS;
										mHandler.sendMessage(mMessage);
										// Only type 1 logs the file's MD5 and hands the file to
										// IoUtil.openFile, and only when not cancelled.
										if(psInfo.getType()==1){
											Println.I(Md5.getFileMD5String(mFile));
											IoUtil.openFile(mActivity,mFile);
										}
									}
								}
							} catch (IOException e) {
								Println.E("读写本地文件出现IO异常 IOException");
								e.printStackTrace();
								if (mInputStream!=null) {
									try {
										mOutputStream.flush();
										mOutputStream.close();
										mInputStream.close();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
									if (mConnection!=null) {
										mConnection.disconnect();
									}
								}
								// An IO error while reading, writing or closing reports
								// RESULT_FILEERRO after trying to close both streams.
								mMessage.what = RESULT_FILEERRO;
								mHandler.sendMessage(mMessage);
							}
					}else{
						Println.E("处理获取本地流的文件失败");
						if (mConnection!=null) {
							mConnection.disconnect();
						}
						// Reached when the output file could not be opened for writing.
						mMessage.what = RESULT_FILEERRO;
						mHandler.sendMessage(mMessage);
					}
						
			}else{
				Println.E("处理获取文件以及新建文件失败");
				if (mConnection!=null) {
					mConnection.disconnect();
				}
				// Reached when IoUtil.createApkFile returned null.
				mMessage.what = RESULT_FILEERRO;
				mHandler.sendMessage(mMessage);
		} 
			
		}else{
				Println.E("获取连接的数据流错误");
				if (mConnection!=null) {
					mConnection.disconnect();
				}
				mMessage.what = RESULT_NETERRO;
				mHandler.sendMessage(mMessage);
			}
		}
		else {
			// All 10 attempts to open the connection threw.
			Println.E("mConnection连接为null");
			mMessage.what = RESULT_NETERRO;
			mHandler.sendMessage(mMessage);
		}
	}
}
