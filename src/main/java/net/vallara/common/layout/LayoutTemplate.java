/*
 * Holds a parsed JSON view description and turns it into views on demand. parse only checks that
 * the text is a JSON object. inflate walks the tree with build, which creates each view by
 * reflection, applies its size and orientation, records named views and adds children recursively.
 * It then copies the named views into a holder object's annotated public fields. Any exception
 * along the way makes inflate return null, so a bad theme never throws to the caller.
 */
package net.vallara.common.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view tree described in JSON (a theme file), e.g.
 * {"view": "LinearLayout", "orientation": "vertical", "width": -1, "height": -2, "children": [
 * {"view": "TextView", "name": "title"}]}.
 * "view" is a class name (android.widget.* when it has no dot); sizes are dp, -1 fills, -2 (the
 * default) wraps.
 */
public final class LayoutTemplate {
    private final JSONObject root;

    private LayoutTemplate(JSONObject root) {
        this.root = root;
    }

    public static LayoutTemplate parse(String json) throws JSONException {
        return new LayoutTemplate(new JSONObject(json));
    }

    /**
     * Builds the tree (not attached to parent), fills a new holderClass instance's @ViewField fields
     * with the views of those names and sets it as the root's tag. Null when the template cannot be
     * built.
     */
    public View inflate(Context context, ViewGroup parent, Class<?> holderClass) {
        try {
            Map<String, View> named = new HashMap<>();
            View view = build(context, root, named);
            // holderClass needs a public constructor with no arguments. getFields sees only public
            // fields, so @ViewField on a non-public field is ignored. A name not found in the tree
            // sets its field to null.
            Object holder = holderClass.newInstance();
            for (Field field : holderClass.getFields()) {
                ViewField viewField = field.getAnnotation(ViewField.class);
                if (viewField != null) {
                    field.set(holder, named.get(viewField.name()));
                }
            }
            // The holder goes in the root's tag, so callers can get the named views back from the
            // root with getTag.
            view.setTag(holder);
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    private static View build(Context context, JSONObject node, Map<String, View> named) throws Exception {
        String className = node.getString("view");
        // A name without a dot is looked up in android.widget, so "TextView" becomes
        // android.widget.TextView. The class needs a public constructor that takes only a Context.
        View view = (View) Class.forName(className.contains(".") ? className : "android.widget." + className)
                .getConstructor(Context.class).newInstance(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size(context, node.optInt("width", -2)), size(context, node.optInt("height", -2))));
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation("vertical".equals(node.optString("orientation")) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
        if (node.has("name")) {
            // With a duplicate name, the view built later (depth first) replaces the earlier one.
            named.put(node.getString("name"), view);
        }
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            ((ViewGroup) view).addView(build(context, children.getJSONObject(i), named));
        }
        return view;
    }

    private static int size(Context context, int dp) {
        // Negative values pass through unchanged, because -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT. Other values are scaled by density: 48 dp at density 2.0 gives 96 px, and
        // 0 stays 0.
        return dp < 0 ? dp : Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
