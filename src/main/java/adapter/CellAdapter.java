/*
 * List adapter that draws a mixed list of ItemInfo rows, choosing one of six cell classes from
 * each row's status. getView works in three steps: it builds a new cell for the row's type or
 * takes the recycled one from the view's tag, then binds the row's data to it, then returns the
 * cell's root view. The items list is kept by reference, so callers change it and call
 * notifyDataSetChanged to refresh.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ItemAdapter;
import app.base.ItemInfo;

import ui.EmptyListCell;
import ui.HomeAdvCell;
import ui.ProductImageCell;
import ui.ProductPriceCell;
import ui.SubTitleCell;
import ui.TitleCell;

import java.util.ArrayList;

public class CellAdapter extends ItemAdapter {
    /**
     * Must cover every status value in use, 0 to 5; the list keeps one recycling pool per type.
     */
    private static final int VIEW_TYPE_COUNT = 6;
    /**
     * Each element must be an ItemInfo, since getItemViewType casts it.
     */
    public CellAdapter(Context context, ArrayList itemList) {
        items = itemList;
        this.context = context;
        inflater =(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids don't stay with a row when the list changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The status is used directly as the view type, so it must lie in 0 to getViewTypeCount()
        // - 1, as the framework requires.
        return ((ItemInfo) items.get( position )).getStatus( );
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int viewType = getItemViewType( i );
        Object itemInfo = items.get( i );
        HomeAdvCell homeAdvCell = null;
        ProductPriceCell productPriceCell = null;
        EmptyListCell  emptyListCell      = null;
        SubTitleCell   subTitleCell       = null;
        TitleCell   titleCell = null;
        ProductImageCell productImageCell = null;
        // A fresh cell is built with the row's data and stored in the view's tag, so a later
        // recycled view can hand it back.
        if( convertView == null ){
            if( viewType == 0 ){
                homeAdvCell    = new HomeAdvCell( context, itemInfo );
                convertView   = homeAdvCell.getView( );
                convertView.setTag( homeAdvCell );
            }
            else if( viewType == 1 ){
                productPriceCell  = new ProductPriceCell( context, itemInfo );
                convertView   = productPriceCell.getView( );
                convertView.setTag( productPriceCell );
            }
            else if( viewType == 3 ){
                emptyListCell   = new EmptyListCell( context, itemInfo );
                convertView   = emptyListCell.getView( );
                convertView.setTag( emptyListCell );
            }
            else if( viewType == 2 ){
                subTitleCell   = new SubTitleCell( context, itemInfo );
                convertView   = subTitleCell.getView( );
                convertView.setTag( subTitleCell );
            }
            else if( viewType == 4 ){
                titleCell    = new TitleCell( context, itemInfo );
                convertView   = titleCell.getView( );
                convertView.setTag( titleCell );
            }
            else if( viewType == 5 ){
                productImageCell  = new ProductImageCell( context, itemInfo );
                convertView   = productImageCell.getView( );
                convertView.setTag( productImageCell );
            }
        } else {
            // The list only passes back a view that was made for the same view type, so the tag
            // cast matches the branch.
            if( viewType == 0 ){
                homeAdvCell = ( HomeAdvCell )convertView.getTag( );
            }
            else if( viewType == 1 ){
                productPriceCell = ( ProductPriceCell )convertView.getTag( );
            }
            else if( viewType == 3 ){
                emptyListCell = ( EmptyListCell )convertView.getTag( );
            }
            else if( viewType == 2 ){
                subTitleCell = ( SubTitleCell )convertView.getTag( );
            }
            else if( viewType == 4 ){
                titleCell = ( TitleCell )convertView.getTag( );
            }
            else if( viewType == 5 ){
                productImageCell = ( ProductImageCell )convertView.getTag( );
            }
        }
        // Binding runs on every call, even just after creation, because a recycled cell still
        // shows the data of the row it last held.
        if( viewType == 0 ){
            homeAdvCell.bind( itemInfo );
        }
        else if( viewType == 1 ){
            productPriceCell.bind( itemInfo );
        }
        else if( viewType == 3 ){
            emptyListCell.bind( itemInfo );
        }
        else if( viewType == 2 ){
            subTitleCell.bind( itemInfo );
        }
        else if( viewType == 4 ){
            titleCell.bind( itemInfo );
        }
        else if( viewType == 5 ){
            productImageCell.bind( itemInfo );
        }
        return convertView;
    }

}
