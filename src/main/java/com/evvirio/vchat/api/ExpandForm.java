package com.evvirio.vchat.api;

import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

/**
 * 加入队列时提交的数据表单，字段直接带值
 */
public class ExpandForm extends Form {

	public ExpandForm(String type) {
		super(DataForm.Type.fromString(type));
	}

	/** 添加一个带值的字段；已有同名字段时保留原值 */
	public void addDefaultField(String variable, String value) {
		if (getField(variable) != null) {
			return;
		}
		FormField field = new FormField(variable);
		field.addValue(value == null ? "" : value);
		addField(field);
	}
}
