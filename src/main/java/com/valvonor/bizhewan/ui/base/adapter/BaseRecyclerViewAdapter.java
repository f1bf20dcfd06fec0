/*
 * RecyclerView adapter over a nullable list with guarded edits. The add, insert, replace, remove
 * and move methods create the list on demand, reject null input and out-of-range positions by
 * returning false or null, and do not refresh the view. The notify methods pair each edit with the
 * matching fine-grained RecyclerView notification, sent only when the edit reports success, so the
 * view and the list stay in step.
 */
package com.valvonor.bizhewan.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * 存储适配器数据
     */
    private List<T> mDatas;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 布局加载
     */
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }
    public BaseRecyclerViewAdapter( Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The list is kept as given, not copied, so the caller and the adapter see each other's
        // changes.
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

   public T getData(int position){
       if (mDatas==null){
           return null;
       }

       // Only the upper bound is checked; a position at or past the end returns null.
       if (position<getTatolCount()){
           return mDatas.get(position);
       }

       return null;

   }


    public void setDatas(List<T> datas) {
        this.mDatas = datas;
    }

    public boolean addDatas(List<T> datas){
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }

        if (datas==null){
            return false;
        }


        return mDatas.addAll(datas);

    }

    public boolean addDatas(int location,List<T> datas){
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }

        if (datas==null){
            return false;
        }

        // A location equal to the count appends at the end.
        if (location<=getTatolCount()){

            return   mDatas.addAll(location,datas);

        }

        return false;


    }

    public boolean addData(T data){
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }
        if (data==null){
            return false;
        }


        return   mDatas.add(data);
    }

    public boolean addData(int location,T data){
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }
        if (data==null){
            return false;
        }


        if (location<=getTatolCount()){
            mDatas.add(location,data);
            return true;

        }

        return false;

    }


    public T replaceData(int location,T data){
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }
        if (data==null){
            return null;
        }



        if (location<getTatolCount()){

           // Returns the element that was there before, so replacing a stored null also yields
           // null.
           return mDatas.set(location,data);

        }

        return null;

    }

    public boolean replaceDatas(int location,List<T> datas){
        // Removes as many items as the new list holds, then inserts it at the same place, so the
        // size is unchanged. With a null or empty list, the removal range is empty, remove returns
        // false and nothing changes.
        int tatols=(datas==null?0:datas.size());
        return remove(location,tatols)&&addDatas(location,datas);

    }
    public boolean remove(T data){
        if (mDatas==null){
            return false;
        }
        if (data==null){
            return false;
        }


       return  mDatas.remove(data);
    }

    public T remove(int location){
        if (mDatas==null){
            return null;
        }



        if (location<getTatolCount()){

             return mDatas.remove(location);
        }

        return null;

    }
    public boolean remove(List<T> datas){
        if (mDatas==null){
            return false;
        }
        if (datas==null){
            return false;
        }


        return  mDatas.removeAll(datas);
    }


    private boolean remove(int location,int itemCount){
        if (mDatas==null){
            return false;
        }

        int tatol=getTatolCount();
        int end=location+itemCount;
        // Rejects an empty or reversed range and any range that runs past the end: location 2 with
        // itemCount 3 on 4 items gives end 5 and fails.
        if (location<0||end>tatol||location>=end){
            return false;
        }

        // each removal shifts the following items down to the same index
        for (int i =location;i<end;i++){
          this.remove(location);
        }
        return true;
    }


    public boolean moveData(int fromLocation,int toLocation){
        int tatol=getTatolCount();
        if (tatol<=0||fromLocation>=tatol||toLocation>=tatol) {
            return  false;
        }

        if (fromLocation==toLocation){
            return false;
        }

        // Moving 1 to 3 in [A,B,C,D]: adding B at 4 gives [A,B,C,D,B], and removing index 1 gives
        // [A,C,D,B].
        if (fromLocation<toLocation){
            // insert after the target first, then drop the original which still sits before it
            addData(toLocation+1,getData(fromLocation));
            remove(fromLocation);

        }else {
            // Moving backward, the item is taken out first and put in at the target: moving 3 to 1
            // in [A,B,C,D] gives [A,D,B,C].
            addData(toLocation,remove(fromLocation));
        }

        return true;
    }

   public boolean clear(){
       if (mDatas==null){
           return false;
       }

       mDatas.clear();

      return true;
   }


    public int getTatolCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemCount() {
        return getTatolCount();
    }


    public void notifyDataSetChanged(List<T> newdatas){
        setDatas(newdatas);
        notifyDataSetChanged();
    }

    public void notifyItemChanged(T newdData,int position){
        // Notifies only when the replaced element was non-null, since replaceData returns the
        // previous value.
        if (replaceData(position,newdData)!=null){
            notifyItemChanged(position);
        }
    }

    public void notifyItemRangeChanged(List<T> newdatas,int position){
        int tatols=(newdatas==null?0:newdatas.size());
        if (replaceDatas(position,newdatas)){
            notifyItemRangeChanged(position,tatols);
        }


    }

    public void notifyItemInserted(T newdData){
        if (addData(newdData)){
            notifyItemInserted(getTatolCount()-1);
        }
    }
    public void notifyItemInserted(T newdData,int position){
        if (addData(position,newdData)){
            notifyItemInserted(position);
        }
    }

    public void notifyItemRangeInserted(List<T> newdatas ){
        int tatols=(newdatas==null?0:newdatas.size());
        if (addDatas(newdatas)){
            // The inserted range starts at the new count minus the added size: 3 items plus 2
            // gives start 3 and count 2.
            notifyItemRangeInserted(getTatolCount()-tatols,tatols);
        }

    }

    public void notifyItemRangeInserted(List<T> newdatas ,int position){
        int tatols=(newdatas==null?0:newdatas.size());
        if (addDatas(position,newdatas)){
            notifyItemRangeInserted(position,tatols);
        }

    }

    public void notifyItemRemoveData(int position){

        // remove(int) returns the removed element, so a null stored at that position suppresses
        // the notification.
        if (remove(position)!=null){
            notifyItemRemoved(position);
        }
    }

    public void notifyItemRemoveDatas(int position,int itemCount){

        if (remove(position,itemCount)){
            notifyItemRangeRemoved(position,itemCount);
        }

    }


    public void notifyItemMoveData(int fromPosition,int toPosition){
        if (moveData(fromPosition,toPosition)){
            notifyItemMoved(fromPosition,toPosition);
        }

    }


}
