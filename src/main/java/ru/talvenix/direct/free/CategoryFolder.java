package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows one of four categories; each category owns 12 database slots, and a slot with an empty
 * title counts as free.
 */
public class CategoryFolder extends Activity {

	// Номер категории 0..3.
	int mode;
	// Цвет категории.
	int color;
	// Номер ресурса пиктограммы.
	int picture;
	// Текст категории.
	String text;
	// Прямоугольник с пиктограммой.
	ImageView icon;
	// Текстовая строка.
	TextView title;
	// Список приложений.
	ArrayList items;
	// Адаптер для связывания массива ярлыков с ячейками таблицы.
	AppAdapter adapter;
	// Таблица ярлыков.
	GridView grid;
	// Интерфейс к базе данных.
	HomeDbHelper store = new HomeDbHelper(this);
	// Индекс в таблице, по которому сделано долгое нажатие пальца.
	int selectedIndex = -1;
	// Переменная для хранения контекста.
	Context context;
	
	/**
	 * Rebuilds items from the category's 12 slots, sorted by name, so item positions do not match
	 * slot numbers; ae.index keeps the slot number.
	 */
	private void loadSlots() {
		// Обновить список приложений в категории (первонач. и при выходе из диалоговых окон).
		if (items == null) items = new ArrayList(12);
		items.clear();
		// Список ярлыков для сортировки.
		ArrayList list = new ArrayList(12);
		// Чтобы получить информацию по приложению.
    	PackageManager packageManager = getPackageManager();
		// Цикл по базе данных для получения информации по всем ярлыкам приложений категории.
		int index0 = mode * 12 + 38;
		// Slot range is [mode*12+38, mode*12+50); for example, mode 2 uses slots 62..73.
		int index1 = index0 + 12;
		for (int i = index0; i < index1; i++) {
			ShortcutInfo si = store.getApp(i);
			// An empty title marks a free slot, which is left out of the grid.
			if (!si.title.isEmpty()) {
				AppEntry ae = new AppEntry();
				ae.label = si.title;
				// Индекс ячейки в таблице. Нужен при долгом нажатии.
				ae.index = i;
				// Entries without a class or package get no launch intent and no icon.
				if (si.className != null && si.packageName != null) {
					ae.uri = si.className;
					ae.packageName = si.packageName;
					ComponentName cn = new ComponentName(ae.packageName, ae.uri);
					ae.setLauncherIntent(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					try {
						// Получить иконку.
						ae.icon = packageManager.getActivityIcon(cn);
					}
					catch (PackageManager.NameNotFoundException e) {
						// Если приложение не найдено, то для прорисовки иконки используем серый знак внимания.
						ae.icon = this.getResources().getDrawable(R.drawable.attention_grey);
					}
				}
				list.add(ae);
			}
		}
		// Если в папке есть приложения, то отсортировать их.
		if (list.size() > 0) {
			Collections.sort(list, new AppNameComparator(this));
			// Список приложений для связи с таблицей.
			for (int i = 0; i < list.size(); i++) {
				AppEntry ae = (AppEntry)list.get(i);
				items.add(ae);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		switch (resultCode) {
  		case RESULT_OK: {
  			// 33: an app was picked and is stored in the first free slot of this category; if all
  			// 12 are taken, nothing is written.
  			if (requestCode == 33) {
  				// Режим - Добавить приложение в папку.
  				// Найти первое пустое место в таблице.
  				for (int e = mode * 12 + 38; e < (mode * 12 + 38) + 12; e++) {
  					ShortcutInfo si = store.getApp(e);
  					if (si.title.isEmpty()) {
  						// Записать в базу данных.
  						si.picture = 0;
  						si.title = data.getStringExtra("title");
  		  				si.className = data.getStringExtra("name");
  		  				si.packageName = data.getStringExtra("package");
  		  				store.updateApp(si);
  		  				// Обновить список приложений в категории.
  		  				loadSlots();
  		  				// Перерисовать экран.
  		  				grid.invalidateViews();
  						// Stops after the first free slot so a single pick fills only one cell.
  						break;
  					}
  				}
  			}
  			else if (requestCode == 34) {
  				// Режим - Переименование текста ярлыка.
  				if (selectedIndex >= 0) {
  					// selectedIndex is a position in the sorted items list, so the slot is reached
  					// through ae.index, not through the position.
  					AppEntry ae = (AppEntry)items.get(selectedIndex);
  					// Записать в базу данных. 
  					ShortcutInfo si = store.getApp(ae.index);
  					// Only the label is updated in place; items are not re-sorted until the next
  					// loadSlots.
  					si.title = data.getStringExtra("text");
  					store.updateApp(si);
  					// Обновить список приложений в категории.
  					ae.label = si.title;
  					// Перерисовать экран.
  					grid.invalidateViews();
  					// Resetting to -1 blocks a repeated result from renaming the same item again.
  					selectedIndex = -1;
  				}
  			}
  			else if (requestCode == 36) {
  				// Режим - Редактирование ярлыка.
  				int position = data.getIntExtra("pos", -1);
  				// 36: menu choice for the long-pressed item; 0 renames it, 1 deletes it, and any
  				// other value only clears the selection.
  				switch (position) {
  				case 0: {
  					// Переименовать.
  			    	AppEntry ae = (AppEntry)items.get(selectedIndex);
  					// Запустить диалог для записи текста ярлыка.
  					Intent intent = new Intent(getBaseContext(), DialogText.class);
  					intent.putExtra("color", color);
  					intent.putExtra("text", ae.label);
  					// Request 34 comes back into the branch above, which uses selectedIndex, so it
  					// is deliberately kept until then.
  					startActivityForResult(intent,34);
  					// selectedIndex будет сброшен по возвращении результата.
  					break;
  				}
  				case 1: {
  					// Удалить.
  					// Удалить ярлык в БД.
  					AppEntry ae = (AppEntry)items.get(selectedIndex);
  					ShortcutInfo si = store.getApp(ae.index);
  					// An empty title frees the slot, and loadSlots will skip it from now on.
  					si.title = "";
  					store.updateApp(si);
  					// Удалить у себя.
  					items.remove(selectedIndex);
  					// Перерисовать экран.
  					grid.invalidateViews();
  					selectedIndex = -1;
  					break;
  				}
  				default:
  					selectedIndex = -1;
  					break;
  				}
  			}
  			else if (requestCode == 40) {
  				// Режим - Изменение пиктограммы из диалога "Текст папки".
  				picture = data.getIntExtra("picture", 0);
  				text = data.getStringExtra("text");
  				// Стандартное изображение.
  				icon.setImageResource(IconTable.getIcon(picture));
  				title.setText(text);
  				// Запись в базу данных.
				CategoryInfo ci;
				// Modes 1..3 keep their title and picture in notes 17..19; mode 0 and any unknown
				// mode use note 16, the same mapping that onCreate reads.
				switch (mode) {
				case 1:
					ci = new CategoryInfo(17, picture, text);
					break;
				case 2:
					ci = new CategoryInfo(18, picture, text);
					break;
				case 3:
					ci = new CategoryInfo(19, picture, text);
					break;
				default:
					ci = new CategoryInfo(16, picture, text);
					break;
				}
				// A null data intent with RESULT_OK tells the caller to redraw the folder tile.
				store.updateNote(ci);
				// Сообщить вызвавшей активити об изменении.
				CategoryFolder.this.setResult(RESULT_OK, null);
  			}
  		}
  		}
  	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        // Сохранить контекст.
        context = this;
        // Прочитать входящие данные.
        Intent intent = getIntent();
        // Цвет ориентации.
    	color = intent.getIntExtra("color", 0);
        // Выбрать режим работы активити.
        mode = intent.getIntExtra("mode", 0);
        // Ссылка на элемент с пиктограммой.
        icon = (ImageView)findViewById(R.id.catIcon);
        // Ссылка на заголовок.
        title = (TextView)findViewById(R.id.catTitle);
        LinearLayout stripe = (LinearLayout)findViewById(R.id.catStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		CategoryInfo ci;
		// This mapping has to stay in line with the one used when saving in onActivityResult.
		switch (mode) {
		case 1:
			ci = store.getNote(17);
			break;
		case 2:
			ci = store.getNote(18);
			break;
		case 3:
			ci = store.getNote(19);
			break;
		default:
			ci = store.getNote(16);
			break;
		}
		text = ci.text;
		picture = ci.type;
		title.setText(text);
		icon.setImageResource(IconTable.getIcon(picture));
		// Установить обработчик на прозрачную кнопку.
		CategoryFolderClickListener onClick1 = new CategoryFolderClickListener(this);
		findViewById(R.id.catTransparent).setOnClickListener(onClick1);
		findViewById(R.id.catTile).setOnClickListener(onClick1);
		findViewById(R.id.catAdd).setOnClickListener(onClick1);
				
		// Обновить список приложений в категории.
		loadSlots();
		
		// Таблица приложений.
		adapter = new AppAdapter(getLayoutInflater(), items);
		grid = (GridView)findViewById(R.id.catGrid);
		grid.setAdapter(adapter);
		Configuration config = getResources().getConfiguration();
		
		// 12 slots fill 3 rows of 4 in portrait or 2 rows of 6 in landscape.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			grid.setNumColumns(4);
		}
		else {
			grid.setNumColumns(6);
		}
		
		// Установить обработчик на ячейки таблицы приложений.
		CategoryFolderItemClickListener onClick = new CategoryFolderItemClickListener(this);
		grid.setOnItemClickListener(onClick);
		CategoryFolderItemLongClickListener onLongClick = new CategoryFolderItemLongClickListener(this);
		grid.setOnItemLongClickListener(onLongClick);
	}
	
	@Override
    protected void onStop() {
    	super.onStop();
    	// The activity finishes on stop, so its state is rebuilt from the database on every
    	// opening.
    	finish();
    }
}
