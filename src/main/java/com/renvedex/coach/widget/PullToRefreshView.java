/*
 * Adds pull-to-refresh and pull-to-load-more to one AdapterView by moving a single value, the
 * header's top margin. At rest it is minus the header height, which hides the header above the
 * layout. Pulling down raises it towards 0 to reveal the header. Pulling up makes it more
 * negative, which shifts every child upward and brings the footer, added after the XML children,
 * into view. onInterceptTouchEvent steals a move only once the list sits at its top or end.
 * onTouchEvent then moves the margin and, on release, either pins it and calls a listener or snaps
 * back. The REFRESHING state blocks new pulls until the matching complete method runs.
 */
package com.renvedex.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvedex.coach.R;

/**
 * Vertical layout around one list with a header above it and a footer below it,
 * both hidden. Pulling the list down past its top shows the header and, once it is fully out,
 * releasing calls OnHeaderRefreshListener; pulling up past its end does the same with the footer
 * and OnFooterRefreshListener. The screen ends either with onHeaderRefreshComplete /
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer states: PULL_TO_REFRESH while not yet fully out, RELEASE_TO_REFRESH once
	 * it is, REFRESHING after release until completion.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Direction of the current drag, kept in mPullState.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	/** The header moves by this share of the finger's way. */
	private static final float PULL_RATIO = 0.5f;

	/**
	 * Turning either flag off only stops new pulls in that direction from starting.
	 */
	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreDataStatus = true;
	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Set by isRefreshViewScroll when a drag starts; it picks which prepare method handles the
	 * moves and how release is judged.
	 */
	private int mPullState;
	private boolean mDragging;
	/**
	 * Raw screen Y of the previous handled event; differences from it drive the margin.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before any layout pass, with unspecified specs, so its natural
		// height is known for the hidden margin.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative top margin equal to the height puts the header just above the visible area.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		// Only measured here; the footer is attached in onFinishInflate so it lands after the
		// children declared in XML.
		mFooterViewHeight = measureHeight(mFooterView);
	}

	private static int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added last, so the footer sits below the list and is reached only by pushing the header
		// margin further negative.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// If several AdapterViews are children, the last one wins; with none, mAdapterView stays
		// null and no pull can ever start.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// getRawY is in screen coordinates, so the header moving this layout does not change the
		// finger's measured travel.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Until a pull starts, mLastMotionY stays at the down point, so the slop is measured
			// from where the finger landed; returning true hands the rest of the gesture to
			// onTouchEvent.
			mDragging = isRefreshViewScroll(y - mLastMotionY);
			if (mDragging) {
				mLastMotionY = y;
			}
			return mDragging;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		// Returning true keeps the move and up events coming when the touch landed on no child
		// that took it.
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// A drag can also start here, e.g. on the header itself; the move that starts it only
			// resets mLastMotionY and moves nothing.
			if (!mDragging) {
				mDragging = isRefreshViewScroll(deltaY);
				if (!mDragging) {
					return true;
				}
			} else if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// On release, a pull down refreshes only if the header is fully out (margin at
				// least 0). A pull up needs the margin at or below -(header + footer); with a 60
				// px header and 50 px footer that is -110. Otherwise the header snaps back to
				// hidden.
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				} else if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Whether a move of deltaY starts a pull: the list must be at its top (down) or end (up). */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either side is refreshing, or for moves shorter than the system
		// touch slop.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && enablePullTorefresh && isAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && enablePullLoadMoreDataStatus && isAtEnd()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	/**
	 * An empty list counts as at the top; otherwise row 0 must be shown with its top not above the
	 * list's top padding.
	 */
	private boolean isAtTop() {
		if (mAdapterView != null) {
			View first = mAdapterView.getChildAt(0);
			return first == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop());
		}
		return false;
	}

	/**
	 * Likewise, an empty list counts as at its end; otherwise the last item must be shown with its
	 * bottom inside the bottom padding.
	 */
	private boolean isAtEnd() {
		if (mAdapterView != null) {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
		}
		return false;
	}

	/** Moves the header by a share of deltaY, never back past its hidden place. */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		int newTopMargin = (int) (params.topMargin + deltaY * PULL_RATIO);
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	/**
	 * The label changes only when the state flips, not on every move, as the margin crosses 0.
	 */
	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Same pattern for the footer, switching at the -(header + footer) threshold.
	 */
	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		boolean pastFooter = -newTopMargin >= mHeaderViewHeight + mFooterViewHeight;
		if (pastFooter && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (!pastFooter && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Pinning the margin at 0 keeps the header visible until onHeaderRefreshComplete. The
	 * REFRESHING state makes isRefreshViewScroll refuse further pulls meanwhile.
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Pins the footer fully in view until onFooterRefreshComplete; it is called from the touch
	 * thread, so the listener runs there.
	 */
	private void footerRefreshing() {
		mFooterState = REFRESHING;
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, which is what actually moves the
		// children.
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Hides the header again after a pull-down refresh. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Shows lastUpdated (e.g. "最近更新:" + time) under the header text, then hides the header. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// A null argument hides the line instead of showing it empty.
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(lastUpdated != null ? View.VISIBLE : View.GONE);
		onHeaderRefreshComplete();
	}

	/** Hides the footer again after loading more. */
	public void onFooterRefreshComplete() {
		// Resetting the shared margin to hidden also returns the list to its place; the header's
		// own state is untouched.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setEnablePullTorefresh(boolean enable) {
		this.enablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		this.enablePullLoadMoreDataStatus = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** Called when a pull down past the list's top is released. */
	public interface OnHeaderRefreshListener {
		/**
		 * The listener must end with onHeaderRefreshComplete, or the view stays REFRESHING and
		 * refuses all further pulls.
		 */
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** Called when a pull up past the list's end is released. */
	public interface OnFooterRefreshListener {
		/**
		 * Likewise must end with onFooterRefreshComplete.
		 */
		void onFooterRefresh(PullToRefreshView view);
	}
}
