/*
 * Supplies the rows for a menu level from a list of MenuItem, choosing one of three row layouts by
 * item type. It styles the title, value, check mark and icon from the theme, the enabled flag, and
 * whether the row is at selectedIndex. Colors and shadow sizes are read once from resources in the
 * constructor. A recycled row is reused only when its holder has the same type; otherwise a fresh
 * layout is inflated.
 */
package letv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;

import java.util.List;

/**
 * 自定义列表适配器 获取当前被选选项的游标，设置当前列表的主题
 * 
 * Adapter
 * 
 */
class MenuItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MenuItem> items;
	private Context context;
	
	/**
	 * Selected rows draw text shadows with radius 0, and other rows use shadowRadius, with the
	 * same vertical offset in both cases.
	 */
	private float shadowDy;
	private float shadowRadius;
	private int colorWhite;
	private int colorLightWhite;
	private int colorGray;
	private int shadowColor;
	/**
	 * Disabled colors for the dark theme; the White-suffixed fields below are used for every other
	 * theme value.
	 */
	private int colorDisableFocus;
	private int colorDisableNormal;
	private int colorDisableFocusWhite;
	private int colorDisableNormalWhite;
	
	/**
	 * getView only reads this, so whoever changes it must refresh the list for the highlight to
	 * move.
	 */
	private int selectedIndex = 0;//选中项的游标
	/**
	 * 0 takes the dark branches in getView, and any other value takes the white ones.
	 */
	private int theme = 0;//黑色为默认背景

	protected MenuItemAdapter(Context context, List<MenuItem> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		shadowRadius = this.context.getResources().getDimension(
				R.dimen.letv_functional_menu_text_shadow_radius);
		shadowDy = this.context.getResources().getDimension(
				R.dimen.letv_functional_menu_text_shadow_dy);
		
		colorWhite = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_white);
		colorLightWhite = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_light_white);
		colorGray = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_gray);
		shadowColor = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_shadow);
		colorDisableFocus = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_disable_focus);
		colorDisableNormal = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_disable_normal);
		colorDisableFocusWhite = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_disable_focus_white);
		colorDisableNormalWhite = this.context.getResources().getColor(
				R.color.letv_functional_menu_text_color_disable_normal_white);
			
	}

	/**
	 * 定位选中项目游标
	 * @return
	 */
	protected int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 设置选中项目游标
	 * @param selectedIndex
	 */
	protected void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 定义主题
	 * @param theme
	 */
	protected void setTheme(int theme) {
		this.theme = theme;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not MenuItem.getId; getItem gives the item itself.
		return position;
	}

	/**
	 * 根据类型绘制样式 设定列表内容
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MenuItem menuItem = items.get(position);
		final int type = menuItem.getType();//从上层传入 决定样式
		
		
		//布局样式判断
		final ViewHolder viewHolder;
		// Every view built here carries a ViewHolder tag, so the cast holds, and a text row
		// recycled for a check item is re-inflated because the types differ.
		if (convertView == null || ((ViewHolder) convertView.getTag()).type!=type){//确定当前的布局是否和当前需要显示的样式匹配
			viewHolder = new ViewHolder();
			if(type == MenuItem.TYPE_TEXT){
				convertView = inflater.inflate(R.layout.letv_functional_menu_item_1, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_item_1_title);
				viewHolder.valueView = (TextView) convertView.findViewById(R.id.list_item_1_choice_value);
			}else if(type == MenuItem.TYPE_CHECK){
				convertView = inflater.inflate(R.layout.letv_functional_menu_item_2, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_item_2_title);
				viewHolder.checkView = (ImageView) convertView.findViewById(R.id.list_item_2_choice);	
			}else if(type == MenuItem.TYPE_ICON){
				convertView = inflater.inflate(R.layout.letv_functional_menu_item_3, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_item_3_title);
				viewHolder.checkView = (ImageView) convertView.findViewById(R.id.list_item_3_choose);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.list_item_3_icon);	
			}
			viewHolder.type = type;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		
		// A null or empty value hides the value view entirely.
		if(type== MenuItem.TYPE_TEXT){
			//控制右边值显示状态
			if (TextUtils.isEmpty(items.get(position).getValue())){
				viewHolder.valueView.setVisibility(View.GONE);
			}else{
				viewHolder.valueView.setVisibility(View.VISIBLE);
			}
		}
		
		// Icon rows reuse checkView for their check mark, and the dark theme uses the plain check
		// drawable.
		if(type==MenuItem.TYPE_CHECK || type == MenuItem.TYPE_ICON){
			//控制check的选中 隐藏
			if (items.get(position).isChecked()){
				viewHolder.checkView.setVisibility(View.VISIBLE);
				if(0== theme){
					viewHolder.checkView.setBackgroundResource(R.drawable.contextualmenu_check);
				}else{
					viewHolder.checkView.setBackgroundResource(R.drawable.contextualmenu_check_ffffff);
				}
			}else{
				// INVISIBLE keeps the mark's space so titles stay aligned across rows.
				viewHolder.checkView.setVisibility(View.INVISIBLE);	
			}			
		}

		final boolean enabled = items.get(position).isEnabled();//状态
		// Example: with selectedIndex 2, only the row at position 2 gets the selected style.
		boolean selected = selectedIndex == position;//绘制选中游标状态

		/**
		 * 文本型条目的值样式
		 */
		if(type== MenuItem.TYPE_TEXT && !TextUtils.isEmpty(items.get(position).getValue())){
			viewHolder.valueView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			if (selected) {//选中状态下值的样式
				// Selected text has no blur, only the offset shadow.
				viewHolder.valueView.setShadowLayer(0, 0, shadowDy, shadowColor);
			} else {//未选中状态下值的样式
				viewHolder.valueView.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
			}
			//设置 文本颜色
			if(0==theme){//子项值为文本、黑色样式
				if (enabled && selected) {
					viewHolder.valueView.setTextColor(colorGray);
				} else if (enabled && !selected) {
					viewHolder.valueView.setTextColor(colorLightWhite);
				} else if (!enabled && !selected){
					viewHolder.valueView.setTextColor(colorDisableNormal);
				} else {
					viewHolder.valueView.setTextColor(colorDisableFocus);
				}
			}else{
				// The white theme differs from the dark theme in using colorWhite for the enabled
				// selected row and the white-variant disabled colors.
				if (enabled && selected){
					viewHolder.valueView.setTextColor(colorWhite);
				} else if (enabled && !selected){
					viewHolder.valueView.setTextColor(colorLightWhite);
				} else if (!enabled && !selected){
					viewHolder.valueView.setTextColor(colorDisableNormalWhite);
				} else {
					viewHolder.valueView.setTextColor(colorDisableFocusWhite);
				}
			}
			viewHolder.valueView.setText(items.get(position).getValue());//值显示内容从上层传递
		}
		
		/**
		 * 标题样式
		 */
		viewHolder.titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//不使用硬件加速
		if (selected) {//选中游标样式
			viewHolder.titleView.setShadowLayer(0, 0, shadowDy, shadowColor);
		} else {//未选中游标样式
			viewHolder.titleView.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
		}
		//标题黑色主题
		if(0==theme){
			if (enabled && selected) {
				viewHolder.titleView.setTextColor(colorGray);
			} else if (enabled && !selected) {
				viewHolder.titleView.setTextColor(colorLightWhite);
			} else if (!enabled && !selected){
				viewHolder.titleView.setTextColor(colorDisableNormal);
			} else {
				viewHolder.titleView.setTextColor(colorDisableFocus);
			}
		}else{
			if (enabled && selected){
				viewHolder.titleView.setTextColor(colorWhite);
			} else if (enabled && !selected){
				viewHolder.titleView.setTextColor(colorLightWhite);
			} else if (!enabled && !selected){
				viewHolder.titleView.setTextColor(colorDisableNormalWhite);
			} else {
				viewHolder.titleView.setTextColor(colorDisableFocusWhite);
			}
		}
		viewHolder.titleView.setText(items.get(position).getTitle());//传入标题内容
		
		
		//icon样式,使用传入的icon
		if(type== MenuItem.TYPE_ICON){
			// Icon indexes are 0 normal, 1 selected, 2 disabled and 3 disabled but selected, so an
			// icon item needs at least four icon resources.
			if (enabled && selected){//可选，选中
				viewHolder.iconView.setBackgroundResource(items.get(position).getIcon(1));
			} else if (enabled && !selected){//可选，未选中
				viewHolder.iconView.setBackgroundResource(items.get(position).getIcon(0));
			} else if (!enabled && !selected){//不可选，未选中
				viewHolder.iconView.setBackgroundResource(items.get(position).getIcon(2));
			} else {//不可选，选中
				viewHolder.iconView.setBackgroundResource(items.get(position).getIcon(3));
			}
			
		}

		return convertView;
	}

	protected final class ViewHolder { 
		/**
		 * Compared against the item type in getView to decide whether a recycled row can be
		 * reused.
		 */
		int type;
		TextView titleView;
		TextView valueView;
		ImageView checkView;
		ImageView iconView;
	}

}
