/*
 * Caches a row view and its looked-up children so CommonBaseAdapter can reuse both. getHolder
 * stores one holder on the row under the view-type key, building the row first when none fits.
 * getView then resolves each child id once and keeps it in a SparseArray.
 */
package com.norvira.gongbastory.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {
	private View itemView;
	private SparseArray<View> views = new SparseArray<View>();

	@SuppressWarnings("unused")
	private CommonViewHolder() {
	}

	private CommonViewHolder(View itemView) {
		this();
		this.itemView = itemView;
	}

	public static CommonViewHolder getHolder(Context cxt, View convertView, ViewGroup parent, int layoutId, int rightLayoutId,int type ,boolean isCircle) {
		// type is the tag key, so a recycled row built for another type has no holder under it and
		// a new row is built instead.
		if (convertView == null|| convertView.getTag(type)==null) {
            if(isCircle){
                convertView = getCircleView(cxt,layoutId,rightLayoutId,parent);
            }else{
                convertView = LayoutInflater.from(cxt)
                        .inflate(layoutId, parent,false);
            }

			convertView.setTag(type,new CommonViewHolder(convertView));
		}
		return (CommonViewHolder)convertView.getTag(type);
	}

    private static View getCircleView(Context context,int startresoures,int endresoures,ViewGroup parent){
        CircleLayout circleLayout = new CircleLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View startview=null,endview=null;
        // A layout id of 0 or less leaves that side empty.
        if(startresoures>0)
            startview=inflater.inflate(startresoures,parent,false);
        if(endresoures>0)
            endview=inflater.inflate(endresoures,parent,false);
        circleLayout.addViews(startview,endview);
        return circleLayout;
    }

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View childView = views.get(viewId);
		// A missing id is stored as null, which reads as a miss again, so it is searched for on
		// every call.
		if (childView == null) {
			childView = itemView.findViewById(viewId);
			views.put(viewId, childView);
		}
		return (V) childView;
	}

	public View getConvertView() {
		return itemView;
	}

	public void setOnClickListener(int id, View.OnClickListener l) {
		// Throws NullPointerException when the id is not found under the row.
		this.getView(id).setOnClickListener(l);
	}
}
