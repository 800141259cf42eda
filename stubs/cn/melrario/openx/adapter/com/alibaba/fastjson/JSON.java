// Stand-in for the relocated fastjson copy cn.melrario.openx.adapter.com.alibaba.fastjson.JSON:
// the three static methods the app calls hand on to com.alibaba.fastjson.JSON.
package cn.melrario.openx.adapter.com.alibaba.fastjson;

import java.util.List;

/**
 * Converts between objects and JSON text through fastjson.
 */
public class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseArray(text, clazz);
    }
}
