package letv.widget;

/**
 * 设置列表内容
 * <p>
 * 包含了 标号 标题 值 图标 类型 选中状态
 *
 */
public class MenuItem {

	/**
	 * Type codes choose the row layout in MenuItemAdapter: 0 text, 1 check mark, 2 icon.
	 */
	protected static int TYPE_TEXT  = 0;//文本型
	protected static int TYPE_CHECK = 1;//单个项目选择型
	protected static int TYPE_ICON = 2;//图标型
	
	private long id;
	private String title;//标题
	private String value;//显示值
	private int[] icons;//图标
	private boolean checked = false;//是否选中
	private boolean enabled = true;
	/**
	 * Every item starts as a text row, enabled and unchecked.
	 */
	private int type =  TYPE_TEXT;
	
	/**
	 * 定义单个选项的名称
	 * @param id
	 * @param title
	 */
	public MenuItem(long id, String title) {
		this.title = title;
		this.id = id;
	}

	
	/**
	 * 获取列表项的标号
	 * @return
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * 获取列表项的标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 获取列表项的值
	 * @return
	 */
	public String getValue() {
		return value;
	}
	
	
	/**
	 * 获取列表项是否被选中
	 * @return
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 获取条目类型
	 * @return
	 */
	protected int getType() {
		return type;
	}
	
	/**
	 * 获取列表项是否可使用
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * The adapter reads index 0 for enabled and unselected, 1 for enabled and selected, 2 for
	 * disabled and unselected, 3 for disabled and selected.
	 */
	protected int getIcon(int i){
		return icons[i];
	}
}
