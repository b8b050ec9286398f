package cn.com.ralreria.conferencemanager.other;

/**
 * Four selection modes with no fields or behavior of their own.
 */
public enum SelectMode {
	NULL,
	SINGLE,			// 单选
	SINGLE_C,
	MULT,			// 多选
	;
}
