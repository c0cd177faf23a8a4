package app.widgets;

/**
 * 操作监听器
 */
public interface ActionListener {
	/**
	 * 确定
	 */
	void onConfirm();

	/**
	 * 取消
	 */
	void onCancel();
}
