/*
 * Declares the list-editing operations an adapter exposes over its items; CommonBaseAdapter
 * implements them on its own list.
 */
package com.norvira.gongbastory.adapter.base;

import java.util.List;

/**
 * listview和gridview的数据填充到适配器
 */
public interface ICommonAdapter<T> {

	public void add(T t);
	public void add(int index, T t);
	public void addAll(List<T> l);
	public void replace(int index, T t);
	public void remove(int index);
	public void remove(T t);
	public void clear();
	public T getData(int position);
	public List<T> getData();
	public void setData(List<T> l);
}
