/*
 * Kept at runtime so reflection can read name and claim from a field; only fields may carry it.
 */
package cn.com.ralreria.conferencemanager.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//用于在与服务器交互时标识发送请求时http 消息体中的key
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpParamKeyName {
    String name();

    Claim claim();
}
