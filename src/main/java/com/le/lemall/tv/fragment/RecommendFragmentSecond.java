/*
 * Loads the advertisement list for one ad slot and either hands a non-empty list to
 * HomeRecSecondAdapter to fill the product layout or shows an empty or error state in the
 * MultiStateView root. Seven product tiles are bound once the view exists. The third tile can host
 * an embedded video player, which is created in initVideoPlay. The player's state callbacks go
 * through handlePlayerEvent, which reloads the source, hides the tile's default image or starts
 * playback. Lifecycle methods pass resume and destroy on to the player, release it one second
 * after a pause, and report page start and end to the page tracker.
 */
package com.le.lemall.tv.fragment;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.analytics.agent.PageTracker;
import com.le.lemall.tv.R;
import com.le.lemall.tv.adapter.HomeRecSecondAdapter;
import com.le.lemall.tv.view.TvProductView;
import com.le.lemall.tvsdk.entity.HomeEntity;
import com.le.lemall.tvsdk.entity.request.RequestHomeEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.HomeService;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.view.ForegroundRelativeLayout;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.TVVideoView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.LinkedHashMap;
import java.util.List;

public class RecommendFragmentSecond extends BaseFragment {
    private MultiStateView multiStateView;
    private TvProductView textView0;
    private TvProductView textView1;
    private TvProductView textView2;
    private TvProductView textView3;
    private TvProductView textView4;
    private TvProductView textView5;
    private TvProductView textView6;
    private IMediaDataVideoView videoView;
    private HomeService mHomeService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The format is set on the activity's window, so it applies to everything that window
        // shows, not only this fragment's views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a MultiStateView or this cast fails; the field is kept so the
        // network callbacks can switch its state later.
        multiStateView = (MultiStateView) inflater.inflate(R.layout.lemalltv_product_recommend_second, container, false);
        return multiStateView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView0 = (TvProductView) view.findViewById(R.id.textView0);
        textView1 = (TvProductView) view.findViewById(R.id.textView1);
        textView2 = (TvProductView) view.findViewById(R.id.textView2);
        textView3 = (TvProductView) view.findViewById(R.id.textView3);
        textView4 = (TvProductView) view.findViewById(R.id.textView4);
        textView5 = (TvProductView) view.findViewById(R.id.textView5);
        textView6 = (TvProductView) view.findViewById(R.id.textView6);
        // Loading starts on every view creation, so a recreated view issues a fresh request.
        initData();
    }

    public void initData() {
        RequestHomeEntity requestHomeEntity = new RequestHomeEntity();
        // The position key chooses which ad slot the service returns.
        requestHomeEntity.setAdvPosition("TV_AD2");
        // A new service object is made on every call; the field only ever refers to the latest
        // one.
        mHomeService = new HomeService();
        mHomeService.getHomeData(getActivity(), requestHomeEntity, new LeMallTVSDKNetCallBack<HomeEntity>() {
            @Override
            public void onSuccess(HomeEntity result) {
                // The answer can come after the user has left home; a detached fragment shows nothing.
                if (getActivity() == null) {
                    return;
                }
                List<HomeEntity.AdvListBean> advList = result.getAdvList();
                // A null or empty list leads to the data-empty message, while a failed request
                // leads to a different message in onFailure.
                if (!ListUtils.isEmpty(advList)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // No field here keeps the adapter; it receives the product layout, the list
                    // and this fragment.
                    new HomeRecSecondAdapter((RelativeLayout) multiStateView.findViewById(R.id.product_layout), advList, RecommendFragmentSecond.this);
                } else {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, getResources().getString(R.string.home_recommend_data_empty));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t) {
                // This is the same detach guard as in onSuccess; getResources throws on a fragment
                // that is no longer attached.
                if (getActivity() == null) {
                    return;
                }
                showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, getResources().getString(R.string.home_recommend_get_data_error));
            }
        });

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initVideoPlay(String url) {

        // The tile's default image is shown before the player is added; only event 206 with status
        // 500006 hides it again.
        textView2.setDefaultImageVisiable(true);
        videoView = new TVVideoView(getActivity());
        videoView.setVideoViewListener(videoViewListener);
        // The player is added inside the tile's own container, so that id must exist within
        // textView2's layout.
        ForegroundRelativeLayout foregroundRelativeLayout = (ForegroundRelativeLayout) textView2.findViewById(R.id.lemalltv_home_item_container);
        foregroundRelativeLayout.addView((View) videoView);

        // Setting the rounded drawable as the container's foreground draws it on top of the player
        // just added.
        foregroundRelativeLayout.setForeground(getResources().getDrawable(R.drawable.lemalltv_video_bg_rounded));
        setDataSource();

    }

    /**
     * The listener is built with the fragment, so it exists before initVideoPlay attaches it; it
     * returns null for every rate list.
     */
    VideoViewListener videoViewListener = new VideoViewListener() {
        @Override
        public String onGetVideoRateList(LinkedHashMap<String, String> arg0) {
            return null;
        }

        @Override
        public void onStateResult(int event, Bundle bundle) {
            handlePlayerEvent(event, bundle);
        }
    };

    // event codes are the ones reported by the video player SDK
    private void handlePlayerEvent(int event, Bundle bundle) {
        // Event 202 turns the default image back on and sets the same source again; 206 hides the
        // image 500 ms later only when status_code is 500006; 208 starts playback; all other codes
        // are ignored.
        switch (event) {
            case 202:
                textView2.setDefaultImageVisiable(true);
                if (videoView != null) {
                    setDataSource();
                }
                break;
            case 206:
                if (bundle != null) {
                    int errorCode = bundle.getInt("status_code");
                    if (errorCode == 500006) {
                        // The no-argument Handler binds to the looper of the thread that delivered
                        // the event.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView2.setDefaultImageVisiable(false);
                            }
                        }, 500);

                    }
                }
                break;
            case 208:
                if (videoView != null) {
                    videoView.onStart();
                }
                break;
        }
    }


    /**
     * videoView must already exist; both callers create it first or check it for null. The same
     * fixed bundle is rebuilt on each call.
     */
    public void setDataSource() {
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", "YOUR_UUID");
        bundle.putString("vuid", "YOUR_VUID");
        videoView.setDataSource(bundle);
    }

    @Override
    public void setFocusView(int position) {
        // Only position 2 moves focus, to the first tile; position 1 and any other value leave
        // focus where it is.
        if (position == 1) {
        } else if (position == 2) {
            if (textView0 != null) {
                textView0.requestFocus();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView stays null unless initVideoPlay has run.
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("RecommendFragmentSecond");
        // Release happens 1000 ms after the pause, and the check runs then, when the runnable
        // executes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.stopAndRelease();
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This name matches the one passed to onPageEnd in onPause, so start and end pair up.
        PageTracker.onPageStart("RecommendFragmentSecond");
        if (videoView != null) {
            videoView.onResume();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus moves only when the fragment becomes visible; textView0 is null until
        // onViewCreated has run.
        if (!hidden) {
            if (textView0 != null) {
                textView0.requestFocus();
            }
        }
    }
}
