/*
 * A draggable floating-ball view that inflates its layout, starts a 1500 ms flicker on the switch
 * label and routes each touch on the button through a down, move, up sequence. Down records the
 * start point. Each move hands the raw-coordinate step since the previous event to the shared
 * FloatBallManager, which repositions the ball. Up always folds the ball, but if the finger lifts
 * close to where it went down, it first treats the gesture as a click that stops the ball and
 * broadcasts to BindFragment.
 */
package com.talvodor.inputmethod.home.floatball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;

/**
 * 悬浮球View
 */
public class PineConeFloatBallView extends LinearLayout {
	/**
	 * Previous event position, so that each move sends only the step since the last event and not
	 * the total distance since down.
	 */
	private int mLastX;
	private int mLastY;
	/**
	 * Down position, kept unchanged through the gesture and compared against the lift point in
	 * touchUp to detect a click.
	 */
	private int mDownX;
	private int mDownY;

	private FloatBallManager mFBManager = null;
	private View mFB_button = null;
	private ImageView mFB_ImgBg = null;
	private TextView mFB_Switch = null;
	
	/**
	 * Flipped with bitwise NOT on each click, so it alternates between 0 and -1.
	 */
	private int mIsShowD2DInFo = 0;

	public PineConeFloatBallView(Context context) {
		this(context, null);		
	}

	public PineConeFloatBallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PineConeFloatBallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mFBManager = FloatBallManager.getInstance(context);

		final View v = inflate(getContext(), R.layout.float_ball_layout, this);
		mFB_button = v.findViewById(R.id.fl_button);
		mFB_ImgBg = v.findViewById(R.id.img_bg);
		mFB_Switch = v.findViewById(R.id.tv_switch);
		TIpUtil.startFlick(mFB_Switch,1500);
		
		mFB_button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw coordinates are relative to the screen, so they stay steady while the ball
				// moves under the finger; view-local coordinates would shift as the view is
				// dragged.
				final int rawX = (int) event.getRawX();
				final int rawY = (int) event.getRawY();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown(rawX, rawY);
					break;
				case MotionEvent.ACTION_MOVE:
					touchMove(rawX, rawY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touchUp(rawX, rawY);
					break;
				}
				// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture
				// coming to this listener.
				return true;
			}
		});
	}

	private void touchDown(int downX, int downY) {
		mDownX = downX;
		mDownY = downY;

		mLastX = downX;
		mLastY = downY;
	}

	private void touchMove(int rawX, int rawY) {
		// Example: previous point 100,200 and new point 110,195 give dx 10 and dy -5.
		final int dx = rawX - mLastX;
		final int dy = rawY - mLastY;

		mLastX = rawX;
		mLastY = rawY;

		mFBManager.updateBallView(dx, dy);
	}

	private void touchUp(int rawX, int rawY) {
		// 如果手指离开屏幕时，坐标与按下时坐标相近（小于宽高的十分之一），则视为触发了点击事件。
		if (Math.abs(rawX - mDownX) < getWidth()/10 && Math.abs(rawY - mDownY) < getHeight()/10) {
			handleClickEvent();
		}
		
		// Runs on every up or cancel, including after a click has stopped the ball.
		mFBManager.foldFloatball();
	}

	private void handleClickEvent() {
		SHARED.PUT_SYNC_ISWORKING(0);
		Common.tRunnable.closeDelayed();		
		mIsShowD2DInFo = ~mIsShowD2DInFo;
		
		FBallUtil.getInstance().stopFloatBall();
		GoLog.makeToast("正在停止!");
		
		MListener.getInstance().sendBroadcast(BindFragment.class,30,"");
	}

}
