/*
 * Demo activity that builds a dark-theme manager with four text items, adds a menu level on each
 * MENU key press, and closes every level in onStop so no menu dialog stays open.
 */
package letv.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.le.lemall.tvsdk.R;

import java.util.ArrayList;
import java.util.List;

public class LetvContextMenuDemo extends Activity {
	ContextMenuManager menu;
	ContextMenuManager.ItemListener listener;
	List<MenuItem> items = new ArrayList<MenuItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//必须添加下面一句
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature request above must come before setContentView, or Android throws.
		setContentView(R.layout.letv_context_menu_demo_layout);
		// 0 selects the dark theme, and any value other than 0 or 1 throws.
		menu = new ContextMenuManager(LetvContextMenuDemo.this,0);//设置右键列表主题色
		//定义一组icon资源
		int[] icons = { R.drawable.lemalltvsdk_meun_icon ,R.drawable.lemalltvsdk_meun_icon,R.drawable.lemalltvsdk_meun_icon,R.drawable.lemalltvsdk_meun_icon};
		
		
		//设置第一层的菜单展示列表
		items.add(new MenuItem(0,"全部选中"));
		// Items built with only an id and a title use the text row type and have no value.
		items.add(new MenuItem(1,"全部不选"));
		items.add(new MenuItem(2,"删除当前"));
		items.add(new MenuItem(3,"删除选中"));

		//设置右键，列表的点击事件
		listener = new ContextMenuManager.ItemListener() {

			@Override
			public void onItemClick(List<MenuItem> items, MenuItem item,
					int position, long id) {
			}

			@Override
			public void onRightKeyPress(List<MenuItem> items, MenuItem item,
					int position, long id) {
				
			}
		};
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_MENU:
			// MENU is consumed, so handled stays true, and each press nests a further level with
			// the same items and listener.
			menu.addLevel(items, listener);
			break;
			

		default:
			// Other keys go to the Activity's default handling.
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	public void onStop() {
		// Runs before super.onStop so the levels, receiver and timer are closed while the activity
		// is still valid.
		menu.closeAll();
		super.onStop();
	}
}
