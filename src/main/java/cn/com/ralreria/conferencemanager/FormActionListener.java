/*
 * Callbacks a form calls when it is cancelled or submitted.
 */
package cn.com.ralreria.conferencemanager;

public abstract interface FormActionListener
{
  public abstract void onCancel();

  public abstract void submit();
}
