package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Contact folder page: shows the filled contact cells 4..15 from the database, sorted, and edits
 * them through dialogs.
 */
public class PhoneFolder extends Activity {

	// Цвет (старт)
	int color;
	
	// Интерфейс управления режимом группы контактов
	int groupMode = 2;
	
	// Список экранных объектов
	
	// Основной список контактов: только заполненные карточки, при изменении перечитывать заново
	ListView listView;
	// Адаптер списка
	ListItemAdapter adapter;
	// Список данных
	ArrayList contacts;		// элемент: ContactItem
	// Объект доступа к БД
	HomeDbHelper database = new HomeDbHelper(this);
	
	// Контекстное состояние и действия над элементом списка
	int selectedIndex;
	
	Context context;
	
	// Перечитать контакты из БД и пересоздать список
	private void reloadContacts() {
		// Очищаем (и создаём) базовый список
		if (contacts == null) {
			// The same list object is kept across reloads, because the adapter was given this
			// reference in onCreate.
			contacts = new ArrayList(12);
		}
		contacts.clear();
		// Читаем информацию из БД (интерфейсная группа)
		for (int kid = 4; kid < 16; kid++) {
			ContactItem ci = database.getContact(kid);
			// An empty number marks a free cell; copies are stored so list edits do not share the
			// database objects.
			if (!ci.number.isEmpty()) { 
				ContactItem cx = new ContactItem();
				cx.id = kid;
				cx.type = ci.type;
				cx.name = ci.name;
				cx.number = ci.number;
				cx.uri = ci.uri;
				cx.email = ci.email;
				contacts.add(cx);
			}	
		}
		
		// Сортировка
		if (contacts.size() > 1) {
			// Sorting makes list positions differ from cell indexes; selectedIndex is a list
			// position, and each item keeps its cell in id.
			Collections.sort(contacts, new PhoneFolderContactComparator(this));
		}
	}
	
	
	
	// Возврат из диалога редактирования, возврат из диалога выбора иконки, возврат из диалога переименования, возврат из диалога контакта 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Основное меню группы контактов
			if (requestCode == 48) {
    			switch (data.getIntExtra("pos", -1)) {
    			case 0:
    				// Очистить контакт
    				ContactItem ci = (ContactItem) contacts.get(selectedIndex);
    				// Clearing the number frees the cell in the database; the item is also removed
    				// from the list so it vanishes without a reload.
    				ci.number = "";
    				database.updateContact(ci);
    				contacts.remove(selectedIndex);
    				listView.invalidateViews();
    				break;
    				
    			case 1:
    				ci = (ContactItem) contacts.get(selectedIndex);
    				if (ci.uri.isEmpty()) {
	    				Intent intent = new Intent(getBaseContext(), DialogContactIcons.class);
	    				intent.putExtra("color", color);
	    				startActivityForResult(intent, 51);
    				} else {
    					Intent intent = new Intent(getBaseContext(), DialogContactIcon.class);
    					intent.putExtra("color", color);
    					intent.putExtra("uri", ci.uri);
	    				startActivityForResult(intent, 52);
    				}
    				// Returns here keep selectedIndex for the icon or rename dialog that follows.
    				return;
    					
    			case 2:
    				ci = (ContactItem) contacts.get(selectedIndex);
    				Intent intent = new Intent(getBaseContext(), DialogText.class);
    				intent.putExtra("color", color);
    				intent.putExtra("text", ci.name);
    				startActivityForResult(intent, 50);
    				return;
    			}
				selectedIndex = -1;
				return;
			}
			// Добавляем контакт (если не выбрали ячейку, общая точка добавления в список)
			else if (requestCode == 49) {
				ContactItem ci;
				// A negative selectedIndex means "add": the first free cell of 4..15 is filled;
				// when all 12 are taken, nothing is stored.
				if (selectedIndex < 0) {
					// Первая свободная ячейка
					for (int i = 4; i < 16; i++) {
						ci = database.getContact(i);
						if (ci.number.isEmpty()) {
							ci.id = i;
							ci.type = 0;
							ci.name = data.getStringExtra("name");
							ci.number = data.getStringExtra("number");
							ci.uri = data.getStringExtra("uri");
							ci.email = data.getStringExtra("email");
							database.updateContact(ci);
							// A reload is needed because a new item must take its sorted place in
							// the list.
							reloadContacts();
							listView.invalidateViews();
							break;
						}
					}
				} else {
					// Выбранная ячейка
					ci = (ContactItem) contacts.get(selectedIndex);
					ci.type = 0;
					ci.name = data.getStringExtra("name");
					ci.number = data.getStringExtra("number");
					ci.uri = data.getStringExtra("uri");
					ci.email = data.getStringExtra("email");
					database.updateContact(ci);
					listView.invalidateViews();
				}
				selectedIndex = -1;
				return;
			}
			// Переименование контакта
			else if (requestCode == 50) {
				if (selectedIndex < 0) {
					return;
				} else {
					ContactItem ci = (ContactItem) contacts.get(selectedIndex);
					ci.name = data.getStringExtra("text");
					database.updateContact(ci);
					listView.invalidateViews();
				}
			}
			// Основное меню иконок контакта
			else if (requestCode == 51) {
				if (selectedIndex < 0) {
					return;
				} else {
					ContactItem ci = (ContactItem) contacts.get(selectedIndex);
					// Icon choices from DialogContactIcons are stored as type = result + 2; types
					// 0 and 1 mean no icon and the contact photo.
					ci.type = data.getIntExtra("result", 0) + 2;
					database.updateContact(ci);
					listView.invalidateViews();
				}
			}
			// Меню иконки для контакта с фото
			else if (requestCode == 52) {
				switch (data.getIntExtra("result", -1)) {
					case 0:
						if (selectedIndex >= 0) {
							ContactItem ci = (ContactItem) contacts.get(selectedIndex);
							ci.type = 1;
							database.updateContact(ci);
							listView.invalidateViews();
						} else {
							return;
						}
						break;
					case 1:
						Intent intent = new Intent(getBaseContext(), DialogContactIcons.class);
	    				intent.putExtra("color", color);
	    				startActivityForResult(intent, 51);
						// Return keeps selectedIndex for the request 51 result that follows.
						return;
				}
			}
			else {
				return;
			}
			selectedIndex = -1;
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Общие подготовительные действия
		super.onCreate(savedInstanceState);
		// Интерфейс
		setContentView(R.layout.group);
		// Широкий контекст
		context = this;
		
		color = getIntent().getIntExtra("color", 0);
		LinearLayout color_keeper = (LinearLayout) findViewById(R.id.groupStripe);
		color_keeper.setBackgroundColor(Palette.getBorderColor(color));
    	
		// Режим группы из настроек
		groupMode = database.getSetting(13);

        // Привязываем обработчик нажатий
		PhoneFolderClickListener clickListener = new PhoneFolderClickListener(this);
		findViewById(R.id.groupTransparent).setOnClickListener(clickListener);
		// Кнопка добавления контакта
    	findViewById(R.id.groupAdd).setOnClickListener(clickListener);
    	
    	// Первый ввод данных
    	reloadContacts();
    	
    	// Адаптер
    	adapter = new ListItemAdapter(getLayoutInflater(), contacts);
        // Список контактов
        listView = (ListView) findViewById(R.id.groupList);
	    listView.setAdapter(adapter);
        
        PhoneFolderItemClickListener itemClickListener = new PhoneFolderItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        PhoneFolderItemLongClickListener itemLongClickListener = new PhoneFolderItemLongClickListener(this);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        
    }


	// Закрываем при уходе с экрана
	@Override
	protected void onStop() {
		super.onStop();
		// The folder always closes when hidden, even while a dialog it started is on top.
		finish();
	}

    
    
}
