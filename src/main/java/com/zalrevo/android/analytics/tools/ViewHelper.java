/*
 * Describes an Android view and its surroundings as Gson JSON for click logging. getViewDetail
 * joins the ancestor chain from getParentsInfo, the children and the siblings into one object.
 * Each entry comes from getViewInfo. getChildrenInfo and getBrothersInfo return null instead of an
 * empty array, which is why getViewDetail checks for null before adding them.
 */
package com.zalrevo.android.analytics.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ViewHelper {
    public static String TAG = "ViewHelper";

    /**
     * 获取view的详细信息
     */
    public static JsonObject getViewDetail(View view) {
        JsonObject result = new JsonObject();
        JsonArray parentInfo = getParentsInfo(view);
        JsonArray childrenInfo = getChildrenInfo(view);
        JsonArray brotherInfo = getBrothersInfo(view);

        // The chain starts with the view itself, stored as "self"; the remaining entries run from
        // the nearest parent up to the root.
        if (parentInfo != null && parentInfo.size() > 0) {
            result.add("self", parentInfo.get(0));

            JsonArray parents = new JsonArray();
            for (int i = 1; i < parentInfo.size(); i++) {
                parents.add(parentInfo.get(i));
            }

            if (parents.size() > 0) {
                result.add("parents", parents);
            }
        }

        if (childrenInfo != null && childrenInfo.size() > 0) {
            result.add("children", childrenInfo);
        }

        if (brotherInfo != null && brotherInfo.size() > 0) {
            result.add("brothers", brotherInfo);
        }

        HTSCLog.d(TAG, "UI_onClick: getViewDetail() " + result);

        return result;
    }

    /**
     * 获取view 的基本信息
     */
    public static JsonObject getViewInfo(View view, int index) {

        JsonObject node = new JsonObject();

        node.addProperty("index", index);

        Rect bounds = new Rect();
        // getDrawingRect gives scroll offset plus width and height, not screen position, so an
        // unscrolled 200x100 view yields "[0,0][200,100]".
        view.getDrawingRect(bounds);
        node.addProperty("bounds", bounds.toShortString());

        int id = view.getId();
        node.addProperty("id", id);
        // Ids that are not positive, such as View.NO_ID (-1), are skipped. getResourceName throws
        // Resources.NotFoundException for ids missing from resources, and that case is only
        // logged.
        if (id > 0) {
            try {
                String resourceName = view.getResources().getResourceName(id);
                node.addProperty("resource-id", resourceName);

            } catch (Exception e) {
                HTSCLog.d(TAG, "resource not found, " + id);
            }
        }

        if (view instanceof TextView) {
            node.addProperty("text", ((TextView) view).getText().toString());
        }

        if (view instanceof ViewGroup) {
            node.addProperty("child-count", ((ViewGroup) view).getChildCount());
        }

        // getCanonicalName is null for anonymous classes, which Gson stores as JSON null.
        node.addProperty("class", view.getClass().getCanonicalName());

        node.addProperty("hashCode", view.hashCode());

        view.getId();

        return node;
    }

    /**
     * 获取父View信息，第一个元素为view自身
     */
    public static JsonArray getParentsInfo(View view) {
        JsonArray result = new JsonArray();

        View currentView = view;

        JsonObject node = getViewInfo(view, 0);

        View rootView = view.getRootView();

        ViewParent parent = view.getParent();

        // 遍历所有父节点
        while (parent != null && parent instanceof ViewGroup) {

            ViewGroup pv = (ViewGroup) parent;

            //位置是相对于父节点
            int index = pv.indexOfChild(currentView);
            // Replaces the placeholder index 0 set by getViewInfo with the position inside this
            // parent.
            node.addProperty("index", index);

            result.add(node);

            node = getViewInfo(pv, 0);
            if (pv == rootView) {
                break;
            }

            currentView = pv;

            parent = pv.getParent();
        }

        // Appends the last node built, which is the root or the topmost ancestor whose parent is
        // not a ViewGroup.
        result.add(node);

        return result;
    }

    /**
     * 获取孩子Views信息
     */
    public static JsonArray getChildrenInfo(View view) {
        JsonArray result = new JsonArray();

        if (view instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                JsonObject node = getViewInfo(vg.getChildAt(i), i);
                result.add(node);
            }
        }

        // Returns null both for a non-ViewGroup and for a group with no children.
        return result.size() > 0 ? result : null;
    }

    /**
     * 获取兄弟Views信息
     */
    public static JsonArray getBrothersInfo(View view) {

        ViewParent parent = view.getParent();

        JsonArray result = new JsonArray();

        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;

            for (int i = 0; i < vg.getChildCount(); i++) {
                View sibling = vg.getChildAt(i);

                // The view is matched by identity and skipped. Siblings keep their positions in
                // the parent, so for a view at position 1 of 3 the result has indices 0 and 2.
                if (sibling == view) {
                    continue;
                }

                result.add(getViewInfo(sibling, i));
            }
        }

        return result.size() > 0 ? result : null;
    }
}
