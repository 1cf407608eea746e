package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * List adapter for the left panel. Each row is a MultiItem, and its type decides how the icon and
 * title are drawn.
 */
public final class LeftItemAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList items;
	
	
	LeftItemAdapter(LayoutInflater inflater, ArrayList items)
	{
		this.inflater = inflater;
		this.items = items;
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			// A row is inflated only when there is nothing to recycle. Otherwise the row passed in
			// is reused.
			view = inflater.inflate(R.layout.left_item, parent, false);
		}
		
		final MultiItem current = (MultiItem) getItem(position);
		final ImageView icon = (ImageView) view.findViewById(R.id.leftItemIcon);
		final TextView title = (TextView) view.findViewById(R.id.leftItemTitle);
		ComponentName component;
		
		switch(current.type)
		{
			// Type 0, and any type not listed, shows the empty "add" placeholder.
			case 0:
			default:
			{
				icon.setImageResource(R.drawable.attention_add);
				title.setText(R.string.quick_click);
				break;
			}
			case 1:
			{
				title.setText(current.title);
				if((current.name != null) && (current.packageName != null))
				{
					component = new ComponentName(current.packageName, current.name);
					final PackageManager manager = inflater.getContext().getPackageManager();
					
					try
					{	
						Drawable appIcon = manager.getActivityIcon(component);
						icon.setImageDrawable(appIcon);
					}
					catch(PackageManager.NameNotFoundException e)
					{
						title.setText(R.string.quick_click);
						icon.setImageResource(R.drawable.attention_add);
						// When the activity can no longer be found, the item is shown as empty and
						// is switched to type 0 in place. Later draws then skip the lookup.
						current.type = 0;
					}
				}
				break;
			}
			case 2:
			{
				title.setText(current.title);
				// iconIndex -2 reads a bitmap from app-private files named "BITMAP" plus
				// position + 4. For example, position 1 reads "BITMAP5".
				if(current.iconIndex == -2)
				{
					FileInputStream stream = null;
					String fileName = "BITMAP";
					fileName += (position + 4);
					
					try
					{
						stream = inflater.getContext().openFileInput(fileName);
						Bitmap bitmap = BitmapFactory.decodeStream(stream);
						stream.close();
						icon.setImageBitmap(bitmap);
						// A break inside the try leaves the whole switch, so iconIndex -2 never
						// reaches the branches below.
						break;
					}
					catch(FileNotFoundException e)
					{
						icon.setImageResource(R.drawable.attention_add);
						break;
					}
					catch(IOException e)
					{
						icon.setImageResource(R.drawable.attention_add);
						break;
					}
				}
				
				// Other non-positive iconIndex values use the activity icon. Positive values are
				// a drawable id inside the package's own resources.
				if(current.iconIndex <= 0)
				{
					if((current.name != null) && (current.packageName != null))
					{
						component = new ComponentName(current.packageName, current.name);
						final PackageManager manager = inflater.getContext().getPackageManager();
						
						try
						{	
							Drawable appIcon = manager.getActivityIcon(component);
							icon.setImageDrawable(appIcon);
						}
						catch(PackageManager.NameNotFoundException e)
						{
							icon.setImageResource(R.drawable.attention_add);
						}
					}
					break;
				}
				
				Drawable appIcon = null;
				final PackageManager manager = inflater.getContext().getPackageManager();
				
				if(current.iconIndex != 0)
				{
					try
					{
						Resources resources = manager.getResourcesForApplication(current.packageName);
						appIcon = resources.getDrawable(current.iconIndex);
					}
					catch(PackageManager.NameNotFoundException e)
					{
						// The fallback is non-null, so the application-icon lookup below is
						// skipped.
						appIcon = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
					}
				}
				
				try
				{
					if(appIcon == null) {appIcon = manager.getApplicationIcon(current.packageName);}
				}
				catch(PackageManager.NameNotFoundException e)
				{
					appIcon = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
				}
				
				icon.setImageDrawable(appIcon);
				break;
			}
			case 3:
			{
				title.setText(current.title);
				// Type 3 is a contact. An iconIndex above 1 picks a built-in icon at iconIndex - 2
				// (2 gives index 0). Otherwise the photo uri is used when non-empty, else the
				// default icon. The uri must not be null.
				if(current.iconIndex > 1)
				{
					icon.setImageResource(IconTable.getContactIcon(current.iconIndex - 2));
				}
				else if(!current.uri.isEmpty())
				{
					final Uri photoUri = Uri.parse(current.uri);
					icon.setImageURI(photoUri);
				}
				else
				{
					icon.setImageResource(R.drawable.contact_default);
				}
				break;
			}
		}
		
		return view;
	}
}
