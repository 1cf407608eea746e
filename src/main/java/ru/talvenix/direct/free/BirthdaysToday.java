package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows contacts whose birthday month and day match today's date; the screen closes itself in
 * onStop, so the list is rebuilt every time it is opened.
 */
public class BirthdaysToday extends Activity {

	ArrayList birthdays;
	ListView list;
	BirthdayAdapter adapter;
	boolean active = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdays_today);

        Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
        LinearLayout stripe = (LinearLayout)findViewById(R.id.birthdaysTodayStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
        
		// Аргументы, передаваемые конструктору BirthdayEntry():
		// 1. порядковый номер записи в списке "Дни рождения"
		// 2. имя контакта
		// 3. дата рождения контакта
		// 4. ID контакта
		// 5. признак записи контакта: 1 - контакт, 0 - строка "Нет дней рождения"
		
		// Обновить список дней рождения.
		if (birthdays == null)
			birthdays = new ArrayList(1);
		// Starts from an empty list so entries never pile up; count below numbers the entries 0,
		// 1, 2 in the order they are found.
		birthdays.clear();
		// Количество записей с совпадающей датой рождения.
		int count = 0;
		// Определение доступа к ContentProvider
		ContentResolver cr = getContentResolver();
		// Параметры query() таблицы contactsContract.Contacts
		String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};

		// Таблица контактов
		Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		
		// Цикл указателя по таблице контактов.
		while (contacts.moveToNext()) {
			String contact_id = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID));
			String name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			// Запросить все дни рождения у контакта.
			String [] projectionEvent = {ContactsContract.CommonDataKinds.Event.START_DATE, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.MIMETYPE};
			String mimeEvent = "vnd.android.cursor.item/contact_event";
			// contact_id comes straight from the Contacts cursor and is joined into the selection
			// as a bare number; only birthday-type event rows of this contact match.
			String whereEvent = ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + ContactsContract.CommonDataKinds.Event.MIMETYPE + " = '" + mimeEvent + "' and " + ContactsContract.Data.CONTACT_ID + " = " + contact_id;
			Cursor event = cr.query(ContactsContract.Data.CONTENT_URI, projectionEvent, whereEvent, null, ContactsContract.Contacts.DISPLAY_NAME);
			
			// Проверить наличие у контакта дня рождения на сегодняшнюю дату.
			if (event.getCount() > 0) {
				// A contact can have several birthday rows, and each row matching today adds its
				// own entry.
				while (event.moveToNext()) {
					// Выбрать дату рождения.
					String date = event.getString(event.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
					// Dates without a year, such as "--05-17", are given this year so they fit
					// this pattern too; other shapes are skipped by the catch below.
					if (date.startsWith("--")) date = Calendar.getInstance().get(Calendar.YEAR) + date.substring(1);
					SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
					String strDate = "";
					try {
						// Разобрать дату рождения.
						Date date2 = f1.parse(date);
						// Today's month and day must be read before setTime replaces the
						// calendar's date with the birth date.
						Calendar c = Calendar.getInstance();
						// Получить номер текущего месяца.
						int mCurrent = c.get(Calendar.MONTH);
						// Получить сегодняшнее число.
						int dCurrent = c.get(Calendar.DAY_OF_MONTH);
						// Получить номер месяца, в котором дата рождения.
						c.setTime(date2);
						// Calendar.MONTH is zero-based on both sides, so the comparison is
						// unaffected; for example, 1990-05-17 gives 4, as does any day in May.
						int m = c.get(Calendar.MONTH);
						// Если текущий месяц равен месяцу даты рождения.
						if (m == mCurrent) {
							// Получить день в дате рождения.
							int d = c.get(Calendar.DAY_OF_MONTH);
							// Если число даты рождения равно сегодняшнему.
							if (d == dCurrent) {
								// Преобразовать дату рождения в строку.
								c.setTime(date2);
								long dateTime = date2.getTime();
								// Получить текстовую строку с датой.
								java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
								// The birth date, year included, is formatted in the user's locale
								// date style, not today's date.
								strDate = dateFormat.format(dateTime);
								// Создать класс для дня рождения и добавить в список.
								BirthdayEntry e = new BirthdayEntry(count, name, strDate, contact_id, 1);
								birthdays.add(e);
								count++;
							}
						}
					}
					catch (ParseException e1) {
						// Дата в другом формате - пропустить.
					}
				}
			}
			// Закрыть доступ к таблице дней рождения контакта.
			event.close();
		}
		// Закрыть доступ к таблице контактов.
		contacts.close();
		// With no matches, a single placeholder with flag 0 is added, so the adapter never
		// receives an empty list.
		if (count == 0) {
			// Создать класс для строки "Нет дней рождения" и добавить в список.
			BirthdayEntry e = new BirthdayEntry(1, getResources().getString(R.string.birthdays_null), "", "", 0);
			birthdays.add(e);
		}
		
		adapter = new BirthdayAdapter(getLayoutInflater(), birthdays);
		list = (ListView) findViewById(R.id.birthdaysTodayList);
		list.setAdapter(adapter);
		
		// Обработчик прозрачной кнопки.
		BirthdaysTodayClickListener onClick0 = new BirthdaysTodayClickListener(this);
		findViewById(R.id.birthdaysTodayTransparent).setOnClickListener(onClick0);
		
		// Для нажатий в области списка.
		BirthdayItemClickListener onClick = new BirthdayItemClickListener(this);
		list.setOnItemClickListener(onClick);
    }
	
	@Override
    protected void onStop() {
    	super.onStop();
    	// Finishing on stop means returning to this screen always creates it again and repeats the
    	// contact scan.
    	finish();
    }
}
