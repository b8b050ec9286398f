/*
 * Final class that declares no fields or methods.
 */
package cn.com.ralreria.conferencemanager;

public final class Constants {
}
