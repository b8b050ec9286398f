/*
 * Receives the chosen times. The confirm listener passes a two-element array, with the start time
 * first and the end time second.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.other.TimeOfDay;

public abstract interface TimeRangeCallback
{
  public abstract void onTimesSelected(TimeOfDay[] times);
}
