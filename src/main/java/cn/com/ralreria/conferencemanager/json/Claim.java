/*
 * Tells whether a HttpParamKeyName field must be present or may be omitted.
 */
package cn.com.ralreria.conferencemanager.json;

public enum Claim {
	REQUIRE, OPTIONAL
}
