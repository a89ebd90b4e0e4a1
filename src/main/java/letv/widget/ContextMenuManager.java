/*
 * Keeps a stack of up to three nested MenuLevel views inside one full-screen Dialog whose content
 * is shifted right by a dimension resource. The first addLevel shows the dialog, broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS tagged with its own sender extra, and registers a receiver for that
 * action. Later calls append a level and shift the earlier ones with moveBackward. goBack and
 * closeAll pass closing to the levels, which get this manager through setManager. Being a Handler,
 * message 0 acts as a timeout whose handling closes every level.
 */
package letv.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.le.lemall.tvsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右键列表管理类，外部可创建多个右键列表以嵌套的方式展示
 * 
 * 管理层，负责创建层，层间切换，重置倒计时，关闭层
 * 
 * 主题色
 * 0 黑色（默认）
 * 1 白色
 * 
 * 使用方法：
 * 1 初始化，int类型传递选定的主题色
 * menu = new ContextMenuManager(context, 0);
 * 2 必写事件，必须在Activity的onKeyDown中添加如下
		case KeyEvent.KEYCODE_MENU:
			menu.addLevel(items, listener);
			break;
			
 * 3 必写事件，这一步是为了避免产生未关闭的弹框
        @Override
	    public void onStop() {
		    menu.closeAll();
		    super.onStop();
	    }
 * 
 */
public class ContextMenuManager extends Handler {

	/**
	 * Delay in milliseconds that resetTimeout gives message 0, so 30 seconds without a reset
	 * closes the whole menu.
	 */
	private static int timeoutMillis = 30000;//超时时间
	/**
	 * addLevel throws once the list already holds this many levels.
	 */
	private static int maxLevels = 3;//最多3层

	/**
	 * Both dialog and container stay null until the first addLevel, and later levels are added
	 * into this same container.
	 */
	private Dialog dialog;
	private RelativeLayout container;
	private Context context = null;//上下文
	private List<MenuLevel> levels;//存储每一级的选项数据
	private MenuReceiver receiver;//广播
	private IntentFilter receiverFilter;//广播类型
	/**
	 * Keeps registration and unregistration paired, since Context.unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean receiverRegistered = false;//广播状态
	
	/**
	 * Only 0 or 1 gets past the constructor check, and the value is handed to every level through
	 * setMenuColor.
	 */
	private int menuColor = 0;//存储menu的主题颜色，默认深色0
	
	//创建menu，传递主题类型0或1
	public ContextMenuManager(Context context,int menuBcakgroundColorFlag) {
		// The Handler no-arg super constructor binds to the calling thread's Looper, so the
		// manager must be built on a thread that has one, normally the UI thread.
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if(menuBcakgroundColorFlag!=1 && menuBcakgroundColorFlag!=0){
			throw new IllegalArgumentException("the menu color is not support");
		}
		this.context = context;
		this.menuColor = menuBcakgroundColorFlag;
		// This filter is the same action that addLevel broadcasts, and MenuReceiver tells that
		// broadcast apart by its sender extra.
		receiverFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		receiver = new MenuReceiver();
		levels = new ArrayList<MenuLevel>();
		
	}
	
  
	/**
	 * 创建dialog ，全屏背景
	 */
	private void showDialog() {
		// A new dialog and container are built each time the first level opens, because
		// dismissDialog drops the old dialog.
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);//设置全屏
		container = new RelativeLayout(context);
		ViewGroup.LayoutParams rlParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Shifts the whole container, and so every level, to the right.
		container.setTranslationX(context.getResources().getDimension(
				R.dimen.letv_functional_menu_shift_right));//右边偏移位置	
		dialog.setContentView(container, rlParams);
		dialog.show();//弹框显示
	}

	/**
	 * 注销系统通知广播
	 */
	private void unregisterReceiver() {
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}
	
	/**
	 * 添加新层时，更新已有各层的位置，偏移量从1开始
	 */
	private void updateLevelStates() {
		// With three levels, i=1 gets moveBackward(false, 1) and i=0 gets moveBackward(true, 2),
		// so deeper levels are pushed further back.
		int offset = 1;

		for (int i = levels.size() - 2; i >= 0; i--) {//最后一层之前的各层
			MenuLevel lvl = levels.get(i);
			if (i == 0) {
				lvl.moveBackward(true, offset);//设定第1级
			} else {
				lvl.moveBackward(false, offset);//设定其他级
			}
			offset++;
		}
	}
	
	/**
	 * 返回上一层时，更新其余各层的位置，偏移量从0开始，只有最靠近的一层标记为顶层
	 */
	private void updateLevelStatesFromTop() {		
		// With three levels before going back, i=1 gets moveForward(true, false, 0) and becomes
		// the top, then i=0 gets moveForward(false, true, 1).
		int offset = 0;
		boolean top = true;

		for (int i = levels.size() - 2; i >= 0; i--) {
			MenuLevel lvl = levels.get(i);
			if (i == 0) {
				lvl.moveForward(top, true, offset);
			} else {
				lvl.moveForward(top, false, offset);
			}
			offset++;
			top = false;
		}
	}

	
	/**
	 * 返回
	 */
	public void goBack() {
		// Going back on an empty menu does nothing.
		if (levels.size() == 0) {//判断menu是否为空
			return;
		}
		
		// Runs while the closing level is still last in the list, which is why the loop starts at
		// size-2 and skips it.
		updateLevelStatesFromTop();
		MenuLevel lvl = levels.get(levels.size() - 1);//获取最后一层
		// Only closing the last remaining level stops listening for broadcasts and cancels the
		// timer, and it passes true to mark the first level.
		if (levels.size() == 1) {
			unregisterReceiver();
			cancelTimeout();
			lvl.close(true);//删除第一层
		} else {
			lvl.close(false);//删除其他层
		}		
	}
	
	/**
	 * 1 设置适配器
	 * 2 显示，设置背景主题
	 * @param items 以列表显示的数据
	 * @param listener 事件监听
	 */
	public void addLevel(List<MenuItem> items,
			ItemListener listener) {
		// A null or empty list is rejected before any dialog is created.
		if (items == null || items.size() == 0) {
			throw new IllegalArgumentException("menu has no data");
		}
		
	    /**
		 * 页面第一次创建，显示dialog，通知其他弹框关闭，注册广播
		 * 之后的调用添加下一级menu
		 */
		if (levels.size() == 0) {//内容为空，设置第一层中的内容
			showDialog();
			MenuLevel level = new MenuLevel(context);
			//设置选项布局
			level.setItems(items);
			
			// Tagged so that MenuReceiver ignores it; other menus or dialogs listening for this
			// action are asked to close.
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			closeDialog.putExtra("sender", "LetvContextMenu");
			context.sendBroadcast(closeDialog);
			
			registerReceiver();
			
			// The first level always sits at index 0.
			levels.add(level);//多层之间的顺序在这里添加
			container.addView(level);//被重置背景和布局显示
			
			level.setMenuColor(menuColor);
			level.setItemListener(listener);
			level.setManager(this);
			level.show(true);

		} else {//在已有层之后添加下一层
			// With levels at index 0, 1 and 2, a fourth call throws instead of adding.
			if (levels.size() == maxLevels) {
				throw new IllegalArgumentException("menu's level is more than three");
			}
			MenuLevel level = new MenuLevel(context);
			//设置选项布局
			level.setItems(items);//设置子item集合
			
			// Added before updateLevelStates, so the new level is the last index and is skipped
			// while the earlier ones move back.
			levels.add(level);//被重置背景和布局显示
			container.addView(level);
			
			level.setMenuColor(menuColor);
			updateLevelStates();
	
			level.setManager(this);
			level.setItemListener(listener);
			level.show(false);

		}
	}
	
	
	/**
	 * 移出当前已显示的menu
	 * @param level
	 */
	protected void removeLevel(MenuLevel level) {
		// A level that is not in the list, or was already removed, is ignored.
		if (levels.contains(level)) {
			levels.remove(level);
			container.removeView(level);
		}
	}
	
	/**
	 * 关闭并销毁所有层
	 */
	public void closeAll() {
		unregisterReceiver();
		cancelTimeout();

		// Closes from the deepest level down, and only index 0 gets the first-level flag.
		for (int i = levels.size() - 1; i >= 0; i--) {//直接移除所有层
			if (i == 0) {
				levels.get(i).close(true);
			} else {
				levels.get(i).close(false);
			}
		}
	}
	
	/**
	 * 是否有层级，返回当前是否有菜单层级
	 * @return
	 */
	public boolean hasLevels() {
		return levels != null && levels.size() > 0;
	}
	
	protected void registerReceiver() {
		if (!receiverRegistered) {
			context.registerReceiver(receiver, receiverFilter);//注册广播
			receiverRegistered = true;
		}
	}
	
	/**
	 * 取消倒计时
	 */
	protected void cancelTimeout() {
		// Message 0 is the only message this Handler posts.
		removeMessages(0);
	}
	
	/**
	 * 重置倒计时
	 */
	protected void resetTimeout() {
		removeMessages(0);
		// Removing first leaves at most one pending timeout, so each call restarts the full 30
		// seconds.
		sendEmptyMessageDelayed(0, timeoutMillis);//从新开始超时的倒计时
	}

	/**
	 * 移除dialog
	 */
	protected void dismissDialog() {
		// Setting dialog to null after dismissing means a later first level builds a new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	

	/**
	 * 超时自动关闭所有层级菜单
	 */
	@Override
	public void handleMessage(Message msg) {
		// Any message, which here is only the timeout, closes all levels.
		closeAll();
	}
	

	/**
	 * 监听关闭menu的广播
	 */
	class MenuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without this manager's sender tag, such as one sent by the system,
			// closes all levels, but the manager's own broadcast does not.
			String reason = intent.getStringExtra("sender");
			if (reason == null || !reason.equals("LetvContextMenu")) {
				closeAll();
			}
		}
	}

	/**
	 *  列表的点击事件接口
	 *
	 */
	public interface ItemListener {
		/**
		 * Implemented by callers and passed into each level through addLevel.
		 */
		public void onItemClick(List<MenuItem> items, MenuItem item,
				int position, long id);

		public void onRightKeyPress(List<MenuItem> items, MenuItem item,
				int position, long id);
	}

}
