/*
 * Plays a live video stream from a networked recorder inside an MjpegViewV2 that fills the
 * screen's frame layout. setDate builds the view and a SocketClientV2 from the intent's StreamIP,
 * StreamPort, DVRName and ChannelNo extras, and makes that client the view's source. onResume
 * takes a screen wake lock and starts a background thread that opens the socket, asks for the
 * device status as XML and, if a device reports Status "1", starts the stream. onPause releases
 * the lock, stops playback, closes the socket and puts in a fresh client with the same settings so
 * the next onResume can connect again. onStop ends the activity.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.video.MjpegViewV2;
import com.miletra.zhangzhongbao.video.SocketClient;
import com.miletra.zhangzhongbao.video.SocketClientV2;
import com.miletra.zhangzhongbao.video.xmlStringDocParsor;
import com.miletra.zhengwuting.frame.base.BaseActivity;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 类说明:实时播放视频页面
 */
public class ZzbPlayVideoActivity extends BaseActivity{
	 /**
	  * Used both as the log tag and as the wake lock's tag.
	  */
	 private final String TAG = this.getClass().getSimpleName(); //local const value
	 /**
	  * Replaced on every onResume and released in onPause.
	  */
	 private PowerManager.WakeLock  m_wlLock;
	 static final String KEY_LINK = "LinkReturn";
	 static final String KEY_STATUS = "Status";
	 static final String KEY_SVRNAME = "svrname";
	 static final String KEY_DVRTYPE = "DVRType";
	 static final String KEY_DEVICE = "device";
	 /**
	  * Shared between the UI thread and the connect thread started in connectSrv; it is null only
	  * briefly, after disconnect in onPause.
	  */
	 private SocketClientV2 client ;
	 private MjpegViewV2 image ;
	 static final String KEY_ITEM = ""; // parent node
	 public SocketClient source;
	
	
	private ImageButton mBackIB;
	
	private FrameLayout layout;
	@Override
	public void findViewById() {
		// The layout must be set first, or the lookups below find no views and setDate's addView
		// fails on a null layout.
		setContentView(R.layout.zzb_youjiao_play_video);
		client = null;
	    image = null;
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
		
	     layout = (FrameLayout)findViewById(R.id.mPlayVideoFL);
	     
	}
	@SuppressWarnings("deprecation")
	@Override
	public void setDate() {
		
		// The view is built in code rather than in the layout, so it is added to the frame layout
		// below with both sizes filling the parent.
		image = new MjpegViewV2( this );
	     image.setDisplayMode( 4 );
	     image.showFps( true );//about set fps
	     layout.addView( image, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ));
	    
	     client = new SocketClientV2(  ) ;
	   
	     client.m_sStreamIP = getIntent().getStringExtra("StreamIP");
	     // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric,
	     // for example "8000" gives 8000 but null fails.
	     client.m_iStreamPort = Integer.valueOf(getIntent().getStringExtra("StreamPort"));
	     client.m_sDVRName = getIntent().getStringExtra("DVRName");
	     client.m_iChnNo = Integer.valueOf(getIntent().getStringExtra("ChannelNo")) ;
	     // The view reads frames through this client.
	     image.source = client;
	     
	     final int WS_SCREEN_NOFLASH = 0x20000000;
	  	PowerManager pPowerManager = (PowerManager)getSystemService( Context.POWER_SERVICE );
	  	m_wlLock = pPowerManager.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | WS_SCREEN_NOFLASH, TAG );
	  	m_wlLock.acquire( );
	}
	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		final int WS_SCREEN_NOFLASH = 0x20000000;
		// the lock taken in setDate must not be left held when it is replaced
		if( m_wlLock != null && m_wlLock.isHeld() )
			m_wlLock.release( );
		PowerManager pPowerManager = (PowerManager)getSystemService( Context.POWER_SERVICE );
		m_wlLock = pPowerManager.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | WS_SCREEN_NOFLASH, TAG );
		m_wlLock.acquire( );
		
		// Connecting runs on its own thread, so network calls stay off the UI thread.
		connectSrv( );
		super.onResume();
	}

	@Override
	public void onPause() {
		// Without this release the screen would stay bright while the activity is not in front.
		if( m_wlLock != null )                  
			m_wlLock.release( );
			
		//release all the thread about read data from socket
		image.stopPlayback( );
		
		// disconnect leaves client null, so a fresh client with the same settings is kept for connectSrv.
		SocketClientV2 paused = client;
		// If closeConnect throws, disconnect leaves client non-null, so the rebuild below is
		// skipped and the old client stays in place.
		disconnect( );//close socket
		if( paused != null && client == null ){
			client = new SocketClientV2( );
			client.m_sStreamIP = paused.m_sStreamIP;
			client.m_iStreamPort = paused.m_iStreamPort;
			client.m_sDVRName = paused.m_sDVRName;
			client.m_iChnNo = paused.m_iChnNo;
			image.source = client;
		}
		image.setStreamReady( 1 );
		
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		image.stopPlayback( );
		
		image.setStreamReady( 1 ); 
		// Leaving the screen ends the activity instead of keeping it stopped in the background.
		finish();
	}
	private void disconnect( ){
	  try{
		 if( client != null ){ 
		 	client.closeConnect( );
		 	client = null ;
		 }
	  }catch( IOException connException ){
		  Log.e(TAG, connException.getMessage() );
	  }
	}
	private void connectSrv( ){
	
	  // run reads the client field when the thread starts, not when it is created.
	  Thread thread = new Thread(){
		  public void run(){
			  if( client != null ){
				  try{
					  client.openConnect();
					  if( getDeviceStatus( client.m_sDVRName ) )
						  startStream( );
				  }catch( Exception connException ){
					  // Any failure while opening, querying or parsing, including a null parse
					  // result, sets the view's stream state to -1.
					  image.setStreamReady( -1 );
				  }
			  }
		  }
	   };
	   
    thread.start();
	}
	/**
	 * Sends the device-info command for client.m_sDVRName and reads one XML reply; returns false
	 * when the socket is not open.
	 */
	private boolean getDeviceStatus( String strDevice ){
		boolean bStatus = false;

		if( client.IsOpen() ) {
			client.cmdGetDeviceInfo( client.m_sDVRName );
	
			client.RecvData();
			String recvXmlData= client.m_sRecvXmlData;

			xmlStringDocParsor parser = new xmlStringDocParsor();
			Document doc = parser.getDomElement( recvXmlData ); 

			// Returns true on the first svrname element whose Status attribute is exactly "1"; for
			// elements with "0" then "1" the loop stops at the second, and a missing attribute
			// reads as an empty string.
			NodeList nl = doc.getDocumentElement().getElementsByTagName( KEY_SVRNAME );
			
			for(int i = 0; i < nl.getLength(); i++) {
	            Element e = (Element) nl.item(i);
	            String sStatus = e.getAttribute( KEY_STATUS );
	            
	            if( sStatus.equals( "1" ) ){
	            	bStatus = true;
	            	break;
	            }
			}
		}
		return bStatus;
	}
	
	/**
	 * Sends the start-stream and imOK commands, then shows video only when a reply is read and its
	 * XML text contains "SUCCESS".
	 */
	private void startStream( ){
		if( client.IsOpen() ){
			client.startStream( );

			client.imOK();
			int iLength = client.RecvData( );
			if( iLength >= 0 ){
				if( client.m_sRecvXmlData.contains( "SUCCESS" ) )
					startShowVideo( );
			}
		}
	}
	
	private void startShowVideo( ){
		image.setStreamReady( 1 );
	}
}
