/*
 * Builds one level from its layout, keeps the selected index in MenuItemAdapter and places a
 * highlight view over the selected row after every layout and scroll. Each key resets the
 * manager's timeout and then moves the selection or hands off to the item listener or to
 * manager.goBack. The manager drives placement through show, moveBackward, moveForward and close,
 * with offsets counted in whole level widths. setItems must run before setMenuColor or any key,
 * and setManager before show or any key, since these use adapter and manager without checks.
 */
package letv.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.le.lemall.tvsdk.R;

import java.util.List;

/**
 * 右键列表的一层：一个列表和选中项下的高亮条
 *
 * One level of the context menu: a list of items with a highlight bar under the selected row.
 * The level takes the remote's keys: up/down move the selection, OK and right go to the
 * listener, left and back return to the level below. Older levels stand to the left of the
 * newest one, dimmed.
 */
class MenuLevel extends FrameLayout {

	/**
	 * Alpha of every level that is not on top.
	 */
	private static final float BACKWARD_ALPHA = 0.5f;

	private ListView listView;
	private ShadowImageView highlight;
	private MenuItemAdapter adapter;
	private List<MenuItem> items;
	private ContextMenuManager manager;
	private ContextMenuManager.ItemListener itemListener;
	private int levelWidth;

	protected MenuLevel(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.letv_functional_menu_level, this, true);
		// levelWidth is the width declared in the layout for the inflated root, not a measured
		// one.
		levelWidth = getChildAt(0).getLayoutParams().width;
		// The container is shifted right by letv_functional_menu_shift_right, so that much of
		// the level lies past the screen's edge: the padding keeps the rows on screen.
		int shift = (int) context.getResources().getDimension(R.dimen.letv_functional_menu_shift_right);
		setPadding(0, 0, shift, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Levels sit against the right edge of a RelativeLayout parent, and older ones slide left
		// from there by translation.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setLayoutParams(params);
		setFocusable(true);

		highlight = (ShadowImageView) findViewById(R.id.letv_functional_menu_highlight);
		listView = (ListView) findViewById(R.id.letv_functional_menu_list);
		// The list never takes focus, so the remote's keys reach this level's dispatchKeyEvent
		// instead of moving the list's own selection.
		listView.setFocusable(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling moves the rows, so the highlight is placed again over the selected
				// one.
				updateHighlight();
			}
		});
	}

	protected void setItems(List<MenuItem> items) {
		this.items = items;
		adapter = new MenuItemAdapter(getContext(), items);
		listView.setAdapter(adapter);
	}

	/**
	 * 0 深色高亮为白色，1 高亮为蓝色（选中文字为白色）
	 */
	protected void setMenuColor(int color) {
		adapter.setTheme(color);
		// Any value other than 0 is treated like 1.
		highlight.setColor(color == 0 ? Color.WHITE : Color.rgb(0x2A, 0x7F, 0xE0));
		adapter.notifyDataSetChanged();
	}

	protected void setItemListener(ContextMenuManager.ItemListener listener) {
		this.itemListener = listener;
	}

	protected void setManager(ContextMenuManager manager) {
		this.manager = manager;
	}

	/**
	 * 显示本层，取得焦点并开始超时倒计时
	 */
	protected void show(boolean first) {
		setVisibility(View.VISIBLE);
		requestFocus();
		manager.resetTimeout();
	}

	/**
	 * 有新层加入时后退：左移off个层宽并变暗
	 */
	protected void moveBackward(boolean first, int off) {
		// off counts levels, e.g. off 2 with a 400px level shifts it to -800px.
		setTranslationX(-off * levelWidth);
		setAlpha(BACKWARD_ALPHA);
	}

	/**
	 * 上层关闭时前移，top为新的顶层，取回焦点
	 */
	protected void moveForward(boolean top, boolean first, int off) {
		setTranslationX(-off * levelWidth);
		setAlpha(top ? 1f : BACKWARD_ALPHA);
		if (top) {
			requestFocus();
		}
	}

	/**
	 * 关闭本层，第一层关闭时同时关闭弹框
	 */
	protected void close(boolean first) {
		// The level is removed from the manager first, and only the first level also dismisses the
		// dialog.
		manager.removeLevel(this);
		if (first) {
			manager.dismissDialog();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key restarts the timeout, including keys passed on to normal dispatch.
		manager.resetTimeout();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			// Other keys, such as volume, go on to normal dispatch.
			return super.dispatchKeyEvent(event);
		}
		// The level consumes both halves of these keys and acts on the press.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			// Consuming the release too keeps it from reaching other views after this level
			// handled the press.
			return true;
		}
		// The selection is held by the adapter, not by the ListView, which never takes focus.
		int position = adapter.getSelectedIndex();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Movement stops at the ends without wrapping, e.g. up at 0 does nothing.
			if (position > 0) {
				select(position - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (position < adapter.getCount() - 1) {
				select(position + 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			itemListener.onItemClick(items, items.get(position), position, adapter.getItemId(position));
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			itemListener.onRightKeyPress(items, items.get(position), position, adapter.getItemId(position));
			break;
		// Left and back both land here.
		default:
			manager.goBack();
			break;
		}
		return true;
	}

	private void select(int position) {
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		// The list scrolls only when the new row is off screen; the scroll listener then moves the
		// highlight.
		if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition()) {
			listView.smoothScrollToPosition(position);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A relayout can move rows without any scroll event, so the highlight is placed again.
		updateHighlight();
	}

	/**
	 * 高亮条跟随选中行
	 */
	private void updateHighlight() {
		// Layout can run before setItems has created the adapter.
		if (adapter == null) {
			return;
		}
		// The selected row's child index is its position minus the first visible one, and
		// getChildAt returns null when that is out of range, e.g. selected 2 with first visible 5
		// gives -3 and hides the highlight.
		View row = listView.getChildAt(adapter.getSelectedIndex() - listView.getFirstVisiblePosition());
		highlight.setVisibility(row == null ? View.INVISIBLE : View.VISIBLE);
		if (row != null) {
			// Offset from the highlight's laid-out top to the row's top, e.g. a list at 20, a row
			// at 100 and a highlight at 20 give 100.
			highlight.setTranslationY(listView.getTop() + row.getTop() - highlight.getTop());
			highlight.invalidate();
		}
	}
}
