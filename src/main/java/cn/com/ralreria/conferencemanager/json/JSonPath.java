/*
 * Kept at runtime so JSONBuilder can read path from a field and use it as that field's key.
 */
package cn.com.ralreria.conferencemanager.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//用于在与服务器交互时标识 json 报文中的key
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSonPath {
    String path();
}
