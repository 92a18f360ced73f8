/*
 * Runs the launch splash: onCreateView either shows a privacy consent dialog or calls loadData,
 * and the dialog's confirm button calls loadData later. For a returning user, loadData fetches one
 * opening-slot advert on a worker thread and posts it back to the handler. Handler message 55 then
 * polls until the advert can be shown or a 3500 ms limit passes. A shown advert gets an image, a
 * skip button and a worker-thread countdown, and every exit goes through finishSplash, which
 * stores a finish type and notifies the UiCallback listener. The static shouldLaunchMain links an
 * advert tap to onResume. The flags advert, finishType, stopRequested and startSecond are shared
 * between the UI thread and the countdown thread.
 */
package app.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.ui.SplashActivity;
import com.android.fyweather.weather.view.SplashVideoPlayer;
import com.android.mapweather.R;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import advert.comm.AdvertRequest;
import advert.comm.AdvertResponse;
import advert.comm.ClickReport;
import app.advert.core.AdvertLog;
import app.advert.monitor.AdvertMonitorHelper;
import app.analytics.util.DailyUploadGate;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DensityUtils;
import app.analytics.util.DeviceIdUtils;
import app.analytics.util.DisplayUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import e.e.a.net.api.WeatherApi;
import app.util.PrivacyPolicyHelper;
import app.util.SplashVersionChecker;
import app.weather.db.WeatherStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the SurfaceHolder callback that drives the MediaPlayer, and as the click listener for
 * the skip button set up in showStartAdvert.
 */
public class SplashFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener {

	/** The debug logging. */
	public boolean debugLogging = false;

	/** The start bitmap. */
	public Bitmap splashBitmap = null;

	/**
	 * Set when the advert image is tapped. onResume then finishes with type 5 and clears it, and a
	 * completed video finishes with type 4 while it is set. Being static, it outlives this
	 * instance, so onDestroy resets it.
	 */
	public static boolean shouldLaunchMain = false;

	/** The start second. */
	public int startSecond = 0;

	/** the listener. */
	public UiCallback listener;

	/** The handler. */
	public Handler handler = new Handler() {
		// Runs on the thread whose looper the handler was built on. Message 46 writes arg1 into
		// the seconds text. Message 55 decides between showing the fetched advert, waiting longer,
		// or finishing the splash.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case 46:// MSG_SHOW_START_SECOND
					int sec = msg.arg1;
					WeatherLog.logInfo("slient", "MSG_SHOW_START_SECOND: " + sec);
					if (secondsText != null) {
						secondsText.setText("" + sec);
					}
					break;
				case 55:// MSG_CHECK_ADVERT_OPENNING
					WeatherLog.logInfo("splash", "MSG_CHECK_ADVERT_OPENNING received ");
					long diff = System.currentTimeMillis() - startTime;
					try {
						WeatherLog.logError("splash", "MSG_CHECK_ADVERT_OPENNING received:" + diff + " current advert:" + advert);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// No advert yet and under 3500 ms since startTime, so check again in 200 ms. A
					// first check at 0 ms leads to about 18 checks before the final else branch
					// runs.
					if (advert == null && diff < 3500) {
						WeatherLog.logInfo("splash", "MSG_CHECK_ADVERT_OPENNING received send delay again :" + diff);
						handler.sendEmptyMessageDelayed(55, 200);
					} else if ((advert != null && advertLoaded)) {
						try {
							WeatherLog.logError("splash", "MSG_CHECK_ADVERT_OPENNING received:" + diff + " current advert:" + advert);
						} catch (Exception e) {
							e.printStackTrace();
						}
						WeatherLog.logWarning("splash", "MSG_CHECK_ADVERT_OPENNING received show advert from net :" + diff + "mshasShowAdvertCalled: " + advertShown);
						if (!advertShown || (advertShown && !videoStarted)) {// 有统计进入show，但是又没有后续video启动
							try {
								// Drops any queued copy of message 55 so the advert is not shown
								// twice.
								handler.removeMessages(55);
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								unionImage.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							showStartAdvert(advert);
						}
					} else if (advert != null && !advertLoaded) {
						try {
							WeatherLog.logError("splash", "try show advert" + videoStarted + "called:" + advertShown + "diff: "
									+ diff);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An advert without the loaded flag counts as display-limited. onDestroy
						// reports that reason if the advert was shown but no video started.
						displayLimited = true;
						try {
							WeatherLog.logError("splash", "onFinished called:236");
						} catch (Exception e) {
							e.printStackTrace();
						}
						finishSplash(7);
					} else {
						// Reached once 3500 ms pass with no advert. The default advert views are
						// hidden and the splash finishes with type 6.
						hideAdvertViews();
						try {
							WeatherLog.logError("splash", "MSG_CHECK_ADVERT_OPENNING load advert failed,launch main ui:" + advert);
						} catch (Exception e) {
							e.printStackTrace();
						}
						WeatherLog.logInfo("splash", "MSG_CHECK_ADVERT_OPENNING received get failed or timeout :" + diff);
						try {
							WeatherLog.logError("splash", "onFinished called:246");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// finishType is reset to -1 in onCreateView, so a negative value means no
						// other path has finished the splash yet. Only then is the 3 s overrun
						// reported.
						if (finishType < 0) {
							try {
								HashMap<String, String> analisParams = new HashMap<String, String>();
								analisParams.put("event", "exceeds_3s");
								DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						finishSplash(6);
					}
					break;
				default:
					break;
			}
		}
	};

	/** The start time. */
	public long startTime = 0;

	/** The start pager layout. */
	public RelativeLayout startPagerLayout;

	/** The advert clickable. */
	public boolean advertClickable = true;

	/** The video container. */
	public RelativeLayout videoContainer;

	/** The start layout. */
	public RelativeLayout startLayout;

	/** The video view. */
	public SplashVideoPlayer videoView;

	/** The union image. */
	public ImageView unionImage;

	/** The brand layout. */
	public RelativeLayout brandLayout;

	/** The skip layout. */
	public RelativeLayout skipLayout;

	/**
	 * Target of the Glide load in showStartAdvert. Its click listener opens the advert.
	 */
	public ImageView halfImage;

	/** The seconds text. */
	public TextView secondsText;

	/** The ad label layout. */
	public RelativeLayout adLabelLayout;

	/** The ad root layout. */
	public LinearLayout adRootLayout;

	/** The ad label. */
	public TextView adLabel;

	/** The ad source layout. */
	public LinearLayout adSourceLayout;

	/** The tecent logo. */
	public ImageView tencentLogo;

	/** The ad source text. */
	public TextView adSourceText;

	/** The first launch. */
	public boolean firstLaunch = false;

	/** The report opening. */
	public boolean reportOpening = false;

	/** The need show tips. */
	public boolean needShowTips = false;

	/** The need guide pager. */
	public boolean needGuidePager = false;


	/** The advert loaded. */
	public boolean advertLoaded;

	/** The mp. */
	public MediaPlayer mediaPlayer;

	/** The video error. */
	public boolean videoError = false;

	/** The video state listener. */
	public SplashVideoPlayer.VideoEventListener videoStateListener = new SplashVideoPlayer.VideoEventListener() {

		// Reports a pause event, passes the tap coordinates to doAdvertClick, then clears
		// advertClickable so later taps return early inside doAdvertClick.
		@Override
		public void onStateClicked(View view, int downX, int downY, int upX, int upY, long downTime, long upTime) {
			WeatherLog.logError("splash", "video state onStateClicked");
			try {
				AdvertRequest request = new AdvertRequest();
				request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.VIDEO_PAUSED, advert, null);
			} catch (Exception ex) {
			}
			doAdvertClick(advert, new ClickReport(downX, downY, upX, upY, downTime, upTime));
			advertClickable = false;
		}

		@Override
		public void onStateError() {
			WeatherLog.logError("splash", "video state onStateError");
			// videoError is set and the countdown still starts, so a failed video still reaches a
			// finish through the countdown thread.
			videoError = true;
			try {
				AdvertRequest request = new AdvertRequest();
				request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.VIDEO_PAUSED, advert, null);
			} catch (Exception ex) {
			}
			WeatherLog.logInfo("splash", "play video setOnErrorListener" + startVideoOnPrepare);
			videoView.setVisibility(View.VISIBLE);
			videoContainer.setVisibility(View.VISIBLE);
			startCountdown();
		}

		@Override
		public void onStateCompleted() {
			WeatherLog.logError("splash", "video state onStateError");

			// Finishes only when the advert was tapped. Otherwise the countdown thread owns the
			// finish.
			if (shouldLaunchMain) {
				finishSplash(4);
			}
			try {
				AdvertRequest request = new AdvertRequest();
				request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.VIDEO_COMPLETED, advert, null);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onStateNormal() {
			WeatherLog.logError("splash", "video state onStateNormal");
		}

		@Override
		public void onStatePaused() {
			WeatherLog.logError("splash", "video state onStatePaused");
		}

		@Override
		public void onStatePlaying() {
			WeatherLog.logError("splash", "video state onStatePlaying");
			// The countdown begins when playback begins. Repeat calls return early while a
			// countdown is running.
			startCountdown();
			try {
				AdvertRequest request = new AdvertRequest();
				request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.VIDEO_PLAY, advert, null);
			} catch (Exception ex) {
			}
			if (!videoStarted) {
				videoStarted = true;
			}
			skipLayout.setVisibility(View.VISIBLE);
			// Tapping skip sets startSecond to 0 and requests a stop, so the countdown loop exits.
			// Finishing with type 3 first sets finishType, so the countdown thread skips its own
			// finish.
			skipLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						HashMap<String, String> analisParams = new HashMap<String, String>();
						analisParams.put("skip", "skip_clicked");
						DataAnalyticsUtils.onEventWithParams(getActivity().getApplicationContext(),
								"splash_advert_click", analisParams);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						AdvertRequest request = new AdvertRequest();
						request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.VIDEO_PAUSED, advert, null);
					} catch (Exception ex) {
					}
					startSecond = 0;
					requestStop();
					try {
						WeatherLog.logError("splash", "onFinished called:1428");
					} catch (Exception e) {
						e.printStackTrace();
					}
					finishSplash(3);
				}
			});

			try {
				// Display analytics for the video path, recorded once playback has begun.
				recordDisplay(getActivity());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onStatePreparing() {
			WeatherLog.logError("splash", "video state onStatePreparing");
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("splash_display", "splash");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "advert_analystics", analisParams);// 统计开屏展示
			} catch (Exception e) {
				e.printStackTrace();
			}
			AdvertLog.log("ad_event", "SplashFragment reportData shown of splash : " + advert + " line: "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			try {
				AdvertRequest request = new AdvertRequest();
				request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.SHOW, advert, null);
			} catch (Exception ex) {
			}
		}
	};

	public long displayStartTime = 0;
	public boolean countdownRunning = false;
	public boolean advertShown;
	public boolean advertClicked = false;
	/**
	 * -1 means not finished. Each finishSplash call overwrites it with its type, and the analytics
	 * branches in recordDisplay, onDestroy and message 55 read it.
	 */
	public int finishType = -1;
	/**
	 * Polled by the countdown loop on each pass. requestStop and onDestroy set it, and
	 * onCreateView clears it.
	 */
	public boolean stopRequested = false;
	public AdvertResponse.AdvertDetail advert;
	public boolean fileError = false;
	public boolean decodeError = false;
	public boolean displayLimited = false;
	public boolean videoStarted = false;
	public float ratio = 0;
	public boolean waitTimedOut = false;
	public boolean videoPrepared = false;
	public boolean startVideoOnPrepare = false;
	/**
	 * Static, so a dialog from an earlier instance can still be dismissed. showPrivacyDialog and
	 * onDestroy both dismiss it before replacing or clearing it.
	 */
	public static Dialog privacyDialog;//隐私设置弹窗

	public void setListener(UiCallback mListener) {
		this.listener = mListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AdvertLog.log("ad_event", "SplashFragment onCreateView");
		finishType = -1;
		// Inflated with a null parent, so any layout_ attributes on the layout's root are not
		// turned into LayoutParams here.
		View view = inflater.inflate(R.layout.home_splash_layout, null);
		advertClicked = false;
		advertClickable = true;
		try {
			WeatherLog.logError("splash", "show splash onCreate");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Base time for the 3500 ms limit in message 55 and the 1500 ms minimum splash time in
		// requestSplashAdvert.
		startTime = System.currentTimeMillis();
		WeatherLog.logInfo("splash", "activity onCreate");

		videoContainer = view.findViewById(R.id.home_splash_video_container);
		startLayout = view.findViewById(R.id.home_start_layout);
		videoView = view.findViewById(R.id.splash_videoview);
		adLabelLayout = view.findViewById(R.id.home_ad_label_layout);
		adSourceLayout = view.findViewById(R.id.view_ad_source_layout);
		adSourceText = view.findViewById(R.id.tv_ad_source);
		adRootLayout = view.findViewById(R.id.ad_root_layout);
		startPagerLayout = view.findViewById(R.id.home_start_pager_layout);
		halfImage = view.findViewById(R.id.home_start_half_img);
		unionImage = view.findViewById(R.id.home_start_img_union);
		adLabel = view.findViewById(R.id.home_ad_label);
		tencentLogo = view.findViewById(R.id.home_ad_tecent_logo);
		secondsText = view.findViewById(R.id.home_text_second);
		skipLayout = view.findViewById(R.id.home_layout_skip);

		brandLayout = view.findViewById(R.id.home_start_zuimei);
		brandLayout.setVisibility(View.INVISIBLE);

		// Created for each view and released in onDestroy. Audio is routed to the voice-call
		// stream.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		stopRequested = false;
		// With consent pending, nothing is loaded. The dialog's confirm button calls loadData, and
		// the app_in event is sent only on the direct path.
		if (shouldShowPrivacy()) {
			showPrivacyDialog(getContext(), 0);
		} else {
			loadData();
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("event", "app_in");
				DataAnalyticsUtils.onEventWithParams(getActivity().getApplicationContext(), "splash_advert_analysis", analisParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		WeatherLog.logInfo("splash", "onAttach");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		WeatherLog.logInfo("splash", "onHiddenChanged: " + hidden);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		WeatherLog.logInfo("splash", "onDetach");
	}

	/**
	 * True only while the start pager is visible. showStartAdvert shows it, and loadData hides it.
	 */
	public boolean isAdvertVisible() {
		try {
			if (startPagerLayout != null && startPagerLayout.getVisibility() == View.VISIBLE) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Calls notifyLaunch but logs and swallows any exception thrown by the listener.
	 */
	public void safeNotifyLaunch() {
		try {
			notifyLaunch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载本地配置数据
	 */
	public void loadData() {
		try {
			AdvertLog.log("ad_event", "SplashFragment loadData");
			WeatherLog.logWarning("splash", "load data  " + (System.currentTimeMillis() - startTime) + "ms");
			hasShownTips(getActivity());
			WeatherStore store = WeatherStore.getInstance(getActivity());
			String firstInitial = store.getSetValue("app_intial");
			needShowTips = false;
			// Any stored value other than "1", including null or empty, counts as a first launch.
			if (TextUtils.isEmpty(firstInitial) || !"1".equals(firstInitial)) {
				firstLaunch = true;
			} else {
				firstLaunch = false;
			}
			needGuidePager = SplashVersionChecker.isNeedShowSplash(getActivity().getApplicationContext());
			WeatherLog.logWarning("splash", "get params " + (System.currentTimeMillis() - startTime) + "ms");
			try {
				WeatherLog.logError("splash", "load data: " + "firstInitial:" + firstInitial + "needShowTips:" + needShowTips
						+ "needGuidePager:" + needGuidePager);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// ruwang
			if (needShowTips) {
				try {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("event", "ruwang_skip");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("event", "begin_load");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);

			} catch (Exception e) {
				e.printStackTrace();
			}

			getActivity().getApplicationContext();
			prepareSdk();

			try {
				WeatherLog.logError("splash", "initial inveno and get online params ");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				WeatherLog.logError("splash", "get splash advert from db: " + null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With a 1200 ms sleep per step, a start value of 3 makes the countdown run about 3600
			// ms before it finishes the splash itself.
			startSecond = 3;
			try {
				WeatherLog.logError("splash", "load data: " + "advert params:" + false + "advert:" + null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			WeatherLog.logWarning("splash", "onPostExecute  initialData over  " + (System.currentTimeMillis() - startTime) + "ms");

			// A returning user gets the start image hidden and the splash slot requested: with an
			// advert, message 55 shows it; without one the splash finishes with type 1, 1500 ms
			// after loading began. The delay is posted on a view so it runs on the UI thread. A
			// first launch finishes at once with type 0.
			if (!firstLaunch) {// 第一次安装的话不显示splash
				startPagerLayout.setVisibility(View.GONE);// 启动图去掉
				reportOpening = false;
				requestSplashAdvert();
			} else {
				finishSplash(0);
				try {
					startPagerLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("event", "first_in");
					WeatherLog.logInfo("umeng", "first init skip splash");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			// Any exception above ends the splash with type 12 after 2000 ms instead of leaving it
			// open.
			e.printStackTrace();
			try {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							WeatherLog.logError("splash", "onFinished called:727");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						finishSplash(12);
					}
				}, 2000);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			WeatherLog.logError("splash", "show splash onResume : " + shouldLaunchMain);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Coming back after an advert tap finishes the splash here with type 5.
		if (shouldLaunchMain) {
			WeatherLog.logInfo("splash", "onResume splash  launch main");
			shouldLaunchMain = false;
			finishSplash(5);
		}

		try {
			// Playback starts in whichever of onResume and onPrepared runs second. If the player
			// is not prepared yet, the flag tells onPrepared to start it.
			if (videoPrepared) {
				mediaPlayer.start();
				if (!videoStarted) {
					videoStarted = true;
				}
			} else {
				startVideoOnPrepare = true;
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			try {
				WeatherLog.logError("splash", "onResume start video exception : " + null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A start failure is recorded as decodeError, which onDestroy reports when an advert
			// was shown without its video starting.
			decodeError = true;
			videoStarted = false;
		}
		WeatherLog.logInfo("splash", "activity onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			WeatherLog.logError("splash", "onPause : " + shouldLaunchMain);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only a playing player is paused. onResume restarts it if it is prepared.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeatherLog.logInfo("splash", "activity onDestroy");
		// The dialog is static, so it is dismissed here even on the privacy path below.
		if (privacyDialog != null) {
			privacyDialog.dismiss();
			privacyDialog = null;
		}
		// When the privacy condition holds, the rest of teardown and error reporting is skipped.
		// Only the dialog is dismissed, the player released and pending messages dropped.
		if (shouldShowPrivacy()) {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			handler.removeCallbacksAndMessages(null);
			return;
		}
		try {
			WeatherLog.logError("splash", "onPause : " + shouldLaunchMain);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Makes the countdown loop exit at its next check, within one 1200 ms sleep.
		stopRequested = true;
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		shouldLaunchMain = false;
		try {
			// Picks one reason, in order. An advert shown without its video starting reports file,
			// decode, display-limited or general display error, in that order. Then comes a wait
			// timeout, then an unfinished splash with no video. For example, advertShown true,
			// videoStarted false and only decodeError set reports "decode error".
			if (advertShown && !videoStarted) {
				if (fileError) {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("splash_error", "file error");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
				} else if (decodeError) {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("splash_error", "decode error");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
				} else if (displayLimited) {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("splash_error", "display limited");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
				} else {
					try {
						HashMap<String, String> analisParams = new HashMap<String, String>();
						analisParams.put("splash_error", "display_error");
						DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (waitTimedOut && !videoStarted) {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("splash_error", "wait timeout");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
			} else if (!videoStarted && finishType < 0) {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("splash_error", "display error");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (splashBitmap != null && !splashBitmap.isRecycled()) {
				splashBitmap.recycle();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With the listener cleared, a later finishSplash from the countdown thread no longer
		// calls back into the host.
		listener = null;
		try {
			if (handler != null) {
				// Removes queued message-55 polls and posted runnables so none runs after the view
				// is gone.
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error ex) {
			ex.printStackTrace();
		}
	}

	/** 进入主界面. */
	public final void notifyLaunch() {
		// Forwards to the listener's onCityAdd, and does nothing once the listener has been
		// cleared.
		if (listener != null) {
			WeatherLog.logInfo("smart_weather", "splash launch city add ");
			listener.onCityAdd();
		}
	}

	/**
	 * Checks for shown tips.
	 * 
	 * @param context
	 *            the context
	 * @return true, if successful
	 */
	public final boolean hasShownTips(Context context) {
		WeatherStore mDbHelper = WeatherStore.getInstance(context);
		String value = mDbHelper.getSetValue("hasShowTips");
		// True only when the stored hasShowTips value equals "1".
		if (StringUtils.equalsNullable(value, "1")) {
			return true;
		}
		return false;
	}

	/**
	 * 记录广告展现的统计及时间.
	 * 
	 * @param context
	 *            the context
	 */
	public final void recordDisplay(Context context) {
		try {
			HashMap<String, String> analisParams = new HashMap<String, String>();
			analisParams.put("request", "display_success");
			DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", analisParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A splash already finished (finishType 0 or above) counts this display as a timeout.
			// Otherwise it counts as a normal splash display.
			if (finishType >= 0) {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("event", "display_timeout");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
			} else {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("event", "splash_display");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
			}
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("event", "do_display");
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_display", analisParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The cost is measured from displayStartTime and bucketed by costRangeFine before
				// it is sent. The raw millisecond value is only logged.
				long cost = System.currentTimeMillis() - displayStartTime;
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("display_cost", DataAnalyticsUtils.costRangeFine(cost));
				WeatherLog.logWarning("umeng", "display splash cost time: " + DataAnalyticsUtils.costRangeFine(cost)
						+ " infact cost: " + cost);
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_display", analisParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (finishType >= 0) {
				try {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("event", "display_timeout");
					DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_display", analisParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {// 记录广告展现时间
			WeatherStore store = WeatherStore.getInstance(context);
			// Stores the display time as epoch milliseconds in string form under
			// splash_display_time.
			store.setSetValue("splash_display_time", String.valueOf(System.currentTimeMillis()));
			try {
				WeatherLog.logError("advert", "splash record display event with time : " + System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests the splash slot off the UI thread. An advert goes through message 55; none finishes
	 * the splash with type 1 once 1500 ms have passed since loading began.
	 */
	public final void requestSplashAdvert() {
		// The application context is taken on the calling thread so the worker never calls
		// getActivity, which can return null after detach.
		final Context appContext = getActivity().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdvertResponse.AdvertDetail found = null;
				try {
					AdvertResponse response = new AdvertRequest().requestSingleSlot(appContext, AdvertResponse.AdSlot.OPENNING);
					// Only the first detail is used. A null response, a non-OK result code, or a
					// null or empty list all leave found as null.
					if (response != null && response.resultCode == AdvertResponse.ResultCode.OK
							&& response.details != null && response.details.size() > 0) {
						found = response.details.get(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final AdvertResponse.AdvertDetail loaded = found;
				// Hands the result back to the handler's thread, where the advert fields and views
				// may be touched.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							advert = loaded;
							advertLoaded = true;
							handler.sendEmptyMessage(55);
						} else {
							videoContainer.postDelayed(new Runnable() {
								@Override
								public void run() {
									finishSplash(1);
								}
							}, Math.max(0, 1500 - (System.currentTimeMillis() - startTime)));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Show start advert.
	 * 
	 * @param advert
	 *            the advert
	 */
	public final void showStartAdvert(AdvertResponse.AdvertDetail advert) {
		WeatherLog.logInfo("splash", "showStartAdvert " + advert);
		AdvertLog.log("ad_event", "SplashFragment showStartAdvert update ui: " + advert);
		// Set before the null check, so a null advert still counts as shown for the onDestroy
		// analytics.
		advertShown = true;
		try {
			WeatherLog.logError("splash", "showStartAdvert " + advert);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (advert != null) {
			// The advert image fills the start pager; the skip button and the countdown end it, a
			// tap opens the advert and the splash finishes when the user comes back (onResume).
			this.advert = advert;
			startPagerLayout.setVisibility(View.VISIBLE);
			// Glide.with(this) ties the image load to this fragment's lifecycle.
			Glide.with(this).load(advert.iconUrl).into(halfImage);
			skipLayout.setVisibility(View.VISIBLE);
			skipLayout.setOnClickListener(this);
			halfImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before opening the advert so onResume finishes the splash when the user
					// returns.
					shouldLaunchMain = true;
					doAdvertClick(SplashFragment.this.advert, null);
				}
			});
			final Context appContext = getActivity().getApplicationContext();
			// The show report is sent on a new thread, with the context captured above.
			new Thread(new Runnable() {
				@Override
				public void run() {
					new AdvertRequest().reportAdEventWithDot(appContext, AdvertResponse.EventType.SHOW, SplashFragment.this.advert, null);
				}
			}).start();
			startCountdown();
		} else {// 广告为空，直接跳过。
			hideAdvertViews();
			try {
				WeatherLog.logError("splash", "onFinished called:1408");
			} catch (Exception e) {
				e.printStackTrace();
			}
			finishSplash(6);
		}
	}

	/**
	 * Thread notify start second.
	 */
	public final void startCountdown() {
		if (debugLogging) {
			WeatherLog.logInfo("sstt", "threadNotifyStartSecond called" + startSecond + "--" + countdownRunning);
		}
		WeatherLog.logInfo("slient", "threadNotifyStartSecond called" + startSecond + "--" + countdownRunning);
		// Only one countdown thread runs at a time, and countdownRunning is cleared when the
		// thread ends.
		if (countdownRunning) {
			return;
		}
		try {
			// Shows the starting value at once, before the worker posts its first update.
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (secondsText != null) {
							WeatherLog.logInfo("skip", "display skip text before cycle: " + startSecond);
							secondsText.setText("" + startSecond);
						}
					} catch (Exception ex) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				countdownRunning = true;
				// Each pass posts the current value to the UI, decrements, then sleeps 1200 ms.
				// From 3 it shows 3, 2, 1 and exits once startSecond reaches 0 or a stop is
				// requested.
				while (startSecond > 0 && !stopRequested) {
					WeatherLog.logInfo("skip", "still in cycle:  " + startSecond);
					// Copied before the decrement so the posted runnable shows the value for this
					// pass.
					final int display = startSecond;
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								if (secondsText != null) {
									WeatherLog.logInfo("skip", "display skip text: " + display);
									secondsText.setText("" + display);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});

					WeatherLog.logInfo("skip", "skip second minus " + startSecond);
					startSecond--;
					try {
						doClickIfTriggered(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					WeatherLog.logInfo("slient", "threadNotifyStartSecond execute: " + startSecond);
					try {
						WeatherLog.logInfo("skip", "wait a second " + startSecond);
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try {
					WeatherLog.logError("splash", "threadNotifyStartSecond finished, begin launch main ui ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// finishSplash(4) runs on this worker thread, not the main thread, so the
				// listener's onSplashFinished is called off the UI thread here. Only a splash that
				// no other path (skip, resume after an advert click) has finished is finished here.
				if (countdownRunning && finishType < 0) {
					WeatherLog.logInfo("skip", "onFinished execute finally : " + startSecond);
					try {
						WeatherLog.logError("splash", "onFinished called:1589");
					} catch (Exception e) {
						e.printStackTrace();
					}
					finishSplash(4);
				}
				// Cleared last so a later startCountdown can start a new thread.
				countdownRunning = false;
			}
		};
		thread.start();
	}

	/**
	 * Do click if triggered.
	 * 
	 * @param context
	 *            the context
	 */
	public final void doClickIfTriggered(Context context) {
		// Only logs the remaining seconds. The countdown loop calls it on each pass.
		WeatherLog.logInfo("splash_click", "doClickIfTriggered : " + startSecond);
	}

	/**
	 * Notify home finished.
	 */
	public final void finishSplash(int type) {
		// Nothing here blocks repeat calls. Each call overwrites finishType, sends its own
		// analytics event and notifies the listener again.
		finishType = type;
		if (type >= 0) {
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("finish_type", String.valueOf(finishType));
				DataAnalyticsUtils.onEventWithParams(getActivity(), "splash_advert_analysis", analisParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WeatherLog.logInfo("splash", "finish with type : " + type);
		if (listener != null) {
			WeatherLog.logInfo("smart_weather", "splash finished ");
			listener.onSplashFinished();
		}
		try {
			Context context = getContext();
			if (context != null) {
			}
			// loadData clears reportOpening for returning users, so this report runs only if
			// something sets it again.
			if (reportOpening) {
				AdvertMonitorHelper.reportView(getContext(), AdvertResponse.AdSlot.OPENNING.getValue(), "", videoContainer);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only sets the flag. The countdown loop sees it at its next condition check, after which it
	 * finishes the splash with type 4 unless finishType is already set.
	 */
	public final void requestStop() {
		stopRequested = true;
	}

	public final void hideAdvertViews() {
		// Hides the default image, the ad label and the source logo together, so the splash shows
		// no advert branding.
		hideUnionImage();
		if (adLabel != null) {
			adLabel.setVisibility(View.GONE);
		}
		if (tencentLogo != null) {
			tencentLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * Hide union image.
	 */
	public final void hideUnionImage() {
			try {
				WeatherLog.logError("advert", "splash show default image " + null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			unionImage.setVisibility(View.GONE);
	}

	/**
	 * Do advert click.
	 * 
	 * @param advert
	 *            the advert
	 */
	public final void doAdvertClick(AdvertResponse.AdvertDetail advert, ClickReport reportDot) {
		try {
			AdvertLog.log("ad_event", "SplashFragment doAdvertClick : " + advert);
			// Returns early once a video tap has cleared advertClickable. A null advert is also
			// ignored.
			if (!advertClickable) {
				return;
			}
			if (advert != null) {
				advertClicked = true;
				AdvertLog.log("ad_event", "SplashFragment doAdvertClick do click : "
						+ advert.adSlot + " advert: " + advert);
				AdvertRequest request = new AdvertRequest();
					request.doClickAdvertBasic(getActivity(), advert, reportDot);
					// The task call runs only when DailyUploadGate.isNewDay returns true for this
					// adId, and it goes out on its own thread.
					if (DailyUploadGate.isNewDay(getContext(), advert.adId)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									WeatherApi.getInstance().completeTask(UserSession.getUserId(getContext()), "11");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				try {
					HashMap<String, String> analisParams = new HashMap<String, String>();
					analisParams.put("splash", "click");
					DataAnalyticsUtils.onEventWithParams(getActivity().getApplicationContext(), "splash_advert_click", analisParams);// 统计开屏广告点击
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops the countdown so it stops ticking while the advert is open.
				requestStop();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepare sdk.
	 */
	public final void prepareSdk() {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		WeatherLog.logInfo("splash", "surfaceCreated " + holder);
		try {
			WeatherLog.logInfo("splash", "surfaceCreated file :" + null);
			// reset returns the player to its idle state before the new surface is attached as its
			// display.
			mediaPlayer.reset();// 重置为初始状态
			mediaPlayer.setDisplay(holder);
			// The inner try throws at once, so the catch block below always runs. It hides the
			// video container, starts the countdown and installs the player listeners.
			try {
				// 视频文件为空
				throw new NullPointerException();
			} catch (Exception e1) {
				e1.printStackTrace();
				videoContainer.setVisibility(View.GONE);
				startCountdown();
				WeatherLog.logInfo("splash", "play video setDataSource exception" + e1.getMessage());
				try {
					WeatherLog.logError("advert", "splash video setDataSource error :" + e1.getMessage() + "advert :" + null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs when preparation completes. videoPrepared lets onResume start playback
				// later, and startVideoOnPrepare means onResume has already asked for it.
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						WeatherLog.logInfo("splash", "play video setOnPreparedListener" + startVideoOnPrepare);
						try {
							videoPrepared = true;
							if (startVideoOnPrepare) {
								mediaPlayer.start();
								try {
									HashMap<String, String> analisParams = new HashMap<String, String>();
									analisParams.put("splash_display", "splash");
									DataAnalyticsUtils.onEventWithParams(
											getActivity(),
											"advert_analystics",
											analisParams);// 统计开屏视频开始播放
								} catch (Exception e) {
									e.printStackTrace();
								}
								AdvertLog.log("ad_event",
										"SplashFragment reportData shown of splash : " + advert + " line: "
												+ Thread.currentThread().getStackTrace()[2].getLineNumber());
								try {
									AdvertRequest request = new AdvertRequest();
									request.reportAdEventWithDot(getActivity().getApplicationContext(), AdvertResponse.EventType.SHOW, advert,
											null);
								} catch (Exception ex) {
								}
								if (!videoStarted) {
									videoStarted = true;
								}
								startCountdown();
								try {
									recordDisplay(getActivity());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception ex) {
							ex.printStackTrace();
							try {
								WeatherLog.logError("advert", "splash video onPrepared start video error :" + ex.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				// Hides the video and starts the countdown so the splash can still finish.
				// Returning false leaves the error unhandled, so MediaPlayer goes on to call any
				// completion listener.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						videoError = true;
						WeatherLog.logInfo("splash", "play video setOnErrorListener" + startVideoOnPrepare);
						try {
							WeatherLog.logError("advert", "splash video error " + what + "extra:" + extra + "advertid:"
									+ advert.adId + "adverturl:" + advert.imageUrl);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						videoContainer.setVisibility(View.GONE);
						startCountdown();
						return false;
					}
				});
				try {
					mediaPlayer.prepareAsync();// 异步加载MP4
				} catch (IllegalStateException e) {
					e.printStackTrace();
					WeatherLog.logInfo("splash", "play video prepareAsync IllegalStateException" + e.getMessage());
					try {
						WeatherLog.logError("advert", "splash video prepare error :" + e.getMessage());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						WeatherLog.logError("advert", "splash video prepare error :" + e.getMessage());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					WeatherLog.logInfo("splash", "play video prepareAsync Exception" + e.getMessage());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		WeatherLog.logInfo("splash", "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		WeatherLog.logInfo("splash", "surfaceDestroyed ");
		try {
			// Stops only a playing player, and ignores the state exception MediaPlayer can throw.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the skip layout is handled. Like the video skip listener, it zeroes the countdown,
		// requests a stop and finishes with type 3.
		if (viewId == R.id.home_layout_skip) {
			AdvertLog.log("ad_event", "SplashFragment onClick skip: ");
			try {
				HashMap<String, String> analisParams = new HashMap<String, String>();
				analisParams.put("skip", "skip_clicked");
				DataAnalyticsUtils.onEventWithParams(getActivity().getApplicationContext(), "splash_advert_click", analisParams);// 统计开屏跳过
			} catch (Exception e) {
				e.printStackTrace();
			}
			startSecond = 0;
			requestStop();
			try {
				WeatherLog.logError("splash", "onFinished called:1428");
			} catch (Exception e) {
				e.printStackTrace();
			}
			finishSplash(3);
		}
	}

	public final boolean shouldShowPrivacy() {
		// The privacy dialog shows instead of loading, and onDestroy skips its normal teardown,
		// whenever the helper reports consent still pending.
		return PrivacyPolicyHelper.getInstance().isPrivacyPending(getContext());
	}

	public final void showPrivacyDialog(Context context, int type) {
		try {
			// Dismisses a dialog left from any instance, since the field is static.
			if (privacyDialog != null) {
				privacyDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			privacyDialog = builder.create();
			privacyDialog.setCanceledOnTouchOutside(false);
			privacyDialog.setCancelable(false);
			privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consumes the search key. Together with the two non-cancelable calls, the
					// dialog closes only through its buttons.
					switch (keyCode) {
						case KeyEvent.KEYCODE_SEARCH:
							return true;
					}
					return false;
				}
			});
			LayoutInflater inflater = LayoutInflater.from(context);
			View contentView = inflater.inflate(R.layout.dialog_privacy, null);
			TextView tvPrivacyContent = contentView.findViewById(R.id.tv_content);
			ScrollView scrollView = contentView.findViewById(R.id.scroll_view);
			Button btnCancel = contentView.findViewById(R.id.btn_cancel);
			Button btnConfirm = contentView.findViewById(R.id.btn_confirm);
			CheckBox cbLocation = contentView.findViewById(R.id.cb_permission_location);
			CheckBox cbStorage = contentView.findViewById(R.id.cb_permission_storage);
			CheckBox cbPhone = contentView.findViewById(R.id.cb_permission_phone);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				boolean isDockMode = false;
				if (getActivity() != null) {
					isDockMode = getActivity().isInMultiWindowMode();
				}
				// In multi-window mode the scroll area is capped at 150 dp so the buttons stay
				// reachable.
				if (isDockMode) {
					ViewGroup.LayoutParams params = scrollView.getLayoutParams();
					params.height = DensityUtils.dpToPx(context, 150.0F);
				}
			}

			// Type 0 keeps the three permission rows. Any higher type hides them and uses an
			// update text.
			if (type > 0) {
				contentView.findViewById(R.id.rl_permission_location).setVisibility(View.GONE);
				contentView.findViewById(R.id.rl_permission_storage).setVisibility(View.GONE);
				contentView.findViewById(R.id.rl_permission_phone).setVisibility(View.GONE);
			}
			String privacyContent = getString(R.string.privacy_content);
			List<String> updateTime = PrivacyPolicyHelper.getInstance().getPolicyTexts(context, type);
			// Types 1 and 2 use the first entry of the list. Type 3 uses one date when both
			// entries are equal and both dates when they differ. Type 0 keeps the default text and
			// ignores the list.
			if (type == 1) {
				privacyContent = getString(R.string.privacy_content_update1, updateTime.get(0));
			} else if (type == 2) {
				privacyContent = getString(R.string.privacy_content_update3, updateTime.get(0));
			} else if (type == 3) {
				if (updateTime.get(0).equals(updateTime.get(1))) {
					privacyContent = getString(R.string.privacy_content_update3, updateTime.get(0));
				} else {
					privacyContent = getString(R.string.privacy_content_update2, updateTime.get(0), updateTime.get(1));
				}
			}
			final SpannableString spannableString = new SpannableString(privacyContent);
			String userAgreement = "《用户协议》";
			// Only the last occurrence of the bracketed title is linked. The span covers its full
			// length, from the index to index plus length.
			int userAgreementIndex = privacyContent.lastIndexOf(userAgreement);
			int userAgreementLength = userAgreement.length();
			if (userAgreementIndex >= 0) {
				// 设置字体颜色
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1e90ff")), userAgreementIndex, userAgreementIndex + userAgreementLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 设置点击事件
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						// The link is shown only by its color, with no underline.
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						// Opens the agreement URL from resources in the web activity, with sharing
						// turned off.
						Intent intent = new Intent(context, PureWebviewActivity.class);
						intent.putExtra("url", getResources().getString(R.string.agreement_url));
						intent.putExtra("title", "用户协议");
						intent.putExtra("shareShow", false);
						startActivity(intent);
					}
				}, userAgreementIndex, userAgreementIndex + userAgreementLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			String privacyContract = "《隐私政策》";
			final int privacyContractIndex = privacyContent.lastIndexOf(privacyContract);
			int privacyContractLength = privacyContract.length();
			if (privacyContractIndex >= 0) {
				// 设置字体颜色
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1e90ff")), privacyContractIndex,
						privacyContractIndex + privacyContractLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(context, PureWebviewActivity.class);
						intent.putExtra("url", getResources().getString(R.string.privacy_url));
						intent.putExtra("title", "隐私政策");
						intent.putExtra("shareShow", false);
						startActivity(intent);
					}
				}, privacyContractIndex, privacyContractIndex + privacyContractLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			//设置隐私政策数据
			tvPrivacyContent.setText(spannableString);
			// A transparent highlight hides the tap flash. LinkMovementMethod is what lets the
			// ClickableSpans receive taps.
			tvPrivacyContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
			tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Declining exits the app through whichever host activity type is
						// attached. Any other host does nothing.
						if (getActivity() instanceof MainActivity) {
							((MainActivity) getActivity()).exitApp();
						} else if (getActivity() instanceof SplashActivity) {
							((SplashActivity) getActivity()).quitApp();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list starts empty and nothing is added, so loadData runs on every
					// confirm, after the policy is recorded and the dialog dismissed.
					List<String> permissions = new ArrayList<>();
					PrivacyPolicyHelper.getInstance().recordPolicyShown(context, type);
					privacyDialog.dismiss();
					DeviceIdUtils.init(context);
					if (permissions.isEmpty()) {
						loadData();
					}
				}
			});


			int screenWidth = DisplayUtils.getScreenWidth(getContext());
			// The dialog is the screen width minus 24 dp on each side. A 1080 px screen at density
			// 3 loses 2 × 72 px, which gives 936 px.
			int desiredWidth = screenWidth - DensityUtils.dpToPx(getContext(), 24.0F) * 2;

			if (isSamsungDesktopMode()) {//三星dex模式用固定尺寸
				desiredWidth = DensityUtils.dpToPx(context, 360.0F);
			}

			// Content, gravity and size are set on the window after show(), replacing the empty
			// layout the builder created.
			privacyDialog.show();
			privacyDialog.getWindow().setContentView(contentView);
			privacyDialog.getWindow().setGravity(Gravity.CENTER);
			privacyDialog.getWindow().setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isSamsungDesktopMode() {
		Configuration config = getResources().getConfiguration();
		try {
			Class<?> confClass = config.getClass();
			// Reads a static constant and this configuration's mode field through reflection. The
			// two are equal when desktop mode is on, and missing fields return false.
			int smcClosed = confClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(confClass);
			int currentMode = confClass.getField("semDesktopModeEnabled").getInt(config);

			return smcClosed == currentMode;
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			return false;
		}
	}
}
