package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

/**
 * 异步加载 Cursor 的 Loader 类。
 *
 */
public abstract class CursorAsyncLoader
		extends android.support.v4.content.AsyncTaskLoader {
	/**
	 * Holds the last delivered cursor, which this loader closes when it is replaced or reset.
	 */
	Cursor cursor;

	/**
	 * Create a new instance of CursorAsyncLoader using the provided context.
	 *
	 * @param context
	 */
	public CursorAsyncLoader(Context context) {
		super(context);
	}

	/* Runs on the UI thread */
	@Override
	public void deliverResult(Object _cursor) {
		swapCursor((Cursor) _cursor);
	}

	// 加载被取消时 关闭其结果
	@Override
	public void onCanceled(Object _cursor) {
		closeCursor((Cursor) _cursor);
	}

	/**
	 * Closes a cursor if it exists and is not already closed
	 *
	 * @param cursor
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public void swapCursor(Cursor newCursor) {
		if (isReset()) {
			// a reset has been delivered since the previous load
			// free the new cursor as it was cancelled before its result
			// was used
			if (newCursor != null) {
				newCursor.close();
			}
			return;
		}

		Cursor oldCursor = cursor;
		cursor = newCursor;

		if (isStarted()) {
			// 将结果交付给回调
			super.deliverResult(newCursor);
		}

		// The old cursor is closed only after delivery, and never when the same cursor is
		// delivered again.
		if (oldCursor != null && oldCursor != newCursor
				&& !oldCursor.isClosed()) {
			oldCursor.close();
		}
	}

	// 开始加载: 先交付已有结果, 内容有变化或无结果时重新加载
	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			// Delivering the same cursor again is harmless, since swapCursor does not close it
			// when old equals new.
			swapCursor(cursor);
		}

		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	// 停止加载: 尽量取消当前加载任务
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	// 重置: 停止加载并关闭 Cursor
	@Override
	protected void onReset() {
		super.onReset();

		onStopLoading();

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		cursor = null;
	}
}
