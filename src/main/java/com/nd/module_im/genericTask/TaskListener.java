/*
 * Callback contract for a GenericTask: a name plus pre-execute, progress, post-execute and cancel
 * hooks.
 */
package com.nd.module_im.genericTask;

@Deprecated
public interface TaskListener {
	String getName();
	void onPreExecute(GenericTask task);
	void onProgressUpdate(GenericTask task, Object param);
	void onPostExecute(GenericTask task, TaskResult result);
	void onCancelled(GenericTask task);
}
