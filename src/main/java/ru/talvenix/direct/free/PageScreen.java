package ru.talvenix.direct.free;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

// Activity: страница с ярлыками и виджетом
public class PageScreen extends Activity {

	// Интерфейс организации контента в родительском объекте
	public ViewGroup widgetContainer;			// Родительский ViewGroup, содержащий ячейку для виджета
	WidgetHostView widgetView;				// Текущий View виджета (null, если виджета нет)
	TextView widgetTitleView;					// TextView заголовка виджета
	
	// Интерфейс организации работы метода
	int pageIndex = 0;					// Номер страницы: 0..3
	int color = 0;						// Цвет страницы
	
	// Интерфейс управления отдельными элементами интерфейса
	LinearLayout blankView = null;		// Заглушка на месте виджета
	
	// Поле и цепочка объектов: обеспечение контекста вызовов
	View.OnClickListener clickListener;			// Объект обработки кратковременного нажатия
	View.OnLongClickListener longClickListener;	// Объект обработки продолжительного нажатия
	HomeDbHelper database = new HomeDbHelper(this);	// Объект доступа к БД
	
	// Поле: выбранная ячейка
	int selectedSlot = -1;				// Индекс выбранной ячейки меню: 0..3
	
	// Поля и цепочка объектов: работа с виджетами
	AppWidgetManager widgetManager;				// Диспетчер системных виджетов
	WidgetHost widgetHost;						// Хост для работы с системными виджетами
	AppWidgetProviderInfo pendingInfo;			// Временное поле: инфо-объект для привязки значения из результата выбора до результата привязки
	int widgetId;								// Индекс текущего виджета
	int pendingWidgetId;						// Временное поле: widgetId для привязки значения из результата выбора до результата привязки
	
	// Поля и цепочка объектов: работа с ярлыками
	String pendingName;							// Временное поле: имя класса активности для привязки значения через результат выбора (передача между фазами)
	String pendingPackage;						// Временное поле: название пакета для привязки значения через результат выбора (передача между фазами)

	// Поле: дополнение к алгоритму onResult
	boolean awaitingResult = false;	// Флаг: ожидание результата от стороннего процесса
	
	
	// Добавить виджет
	private void addWidget(final AppWidgetProviderInfo info, final int appWidgetId) {
		// Удалить предыдущий виджет (если был)
		removeWidget();
		// Убрать из контейнера всё, кроме виджетов
		int childCount = widgetContainer.getChildCount();
		if (childCount > 0) {
			View widget;
			// Children are read from the last, so a removeView shifts none still to be read.
			for (int kid = childCount - 1; kid >= 0; kid--) {
				widget = widgetContainer.getChildAt(kid);
				if (!(widget instanceof AppWidgetHostView)) {
					widgetContainer.removeView(widget);
				}
			}
		}

		// Создать и зарегистрировать в Android'е виджет
		widgetView = (WidgetHostView) widgetHost.createView(this, appWidgetId, info);
		widgetView.setAppWidget(appWidgetId, info);
		widgetContainer.addView(widgetView);
		widgetId = appWidgetId;
		
		widgetView.setLongClickable(true);
		widgetView.setOnLongClickListener(longClickListener);

		// Записать в БД
		database.updateWidget(pageIndex + 12, widgetId, 0);
		awaitingResult = false;
	}

	
	// Добавляем "заглушку"
	private void addBlankView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = (LinearLayout) inflater.inflate(R.layout.page_blank, widgetContainer, false);
		if (blankView != null) {
			widgetContainer.addView(blankView);
			blankView.setOnClickListener(clickListener);
		}
	}

	
	// Убираем виджет
	private void removeWidget() {
		if (widgetView != null) {
			// The id is released in the widget host before the view is dropped, and widgetId
			// becomes -1, which onCreate treats as "no widget, show the placeholder".
			widgetHost.deleteAppWidgetId(widgetView.getAppWidgetId());
			widgetContainer.removeView(widgetView);
			widgetId = -1;
			// Записать в БД
			database.updateWidget(pageIndex + 12, widgetId, 0);
		}
	}
	
	
	// Переопределяем содержимое ячейки
	private void refreshSlot(int slotIndex) {
		TextView label;
		ImageView icon;
		switch (slotIndex) {
		case 0:
			label = (TextView) findViewById(R.id.pageText1);
			icon = (ImageView) findViewById(R.id.pageIcon1);
			break;
		case 1:
			label = (TextView) findViewById(R.id.pageText2);
			icon = (ImageView) findViewById(R.id.pageIcon2);
			break;
		case 2:
			label = (TextView) findViewById(R.id.pageText3);
			icon = (ImageView) findViewById(R.id.pageIcon3);
			break;
		case 3:
			label = (TextView) findViewById(R.id.pageText4);
			icon = (ImageView) findViewById(R.id.pageIcon4);
			break;
		default: return;
		}
		
		// Slot records are keyed by 14 + 4 * pageIndex + slotIndex, e.g. page 2, slot 3 gives 14 +
		// 8 + 3 = 25; launchSlot, chooseSlot and onActivityResult use the same formula.
		MultiItem mi = database.getMulti(14 + 4 * pageIndex + slotIndex);
		// An empty name marks an unused slot, which shows the "add" prompt and icon.
		if (mi.name.equals("")) {
			label.setText(R.string.quick_click);
			icon.setImageResource(R.drawable.attention_add);
		} else if (mi.type == 2) {
			label.setText(mi.title);
			// iconIndex == -2 means the shortcut icon was saved as a PNG in a private file named
			// "BITMAP" plus the slot key, e.g. "BITMAP25"; it is written under request 37.
			if (mi.iconIndex == -2) {
				final String iconFileName = "BITMAP" + (14 + 4 * pageIndex + slotIndex);
				try {
					FileInputStream fis = openFileInput(iconFileName);
					Bitmap image = BitmapFactory.decodeStream(fis);
					fis.close();
					icon.setImageBitmap(image);
				} catch (FileNotFoundException e) {
					icon.setImageResource(R.drawable.attention_add);
				} catch (IOException e) {
					icon.setImageResource(R.drawable.attention_add);
				}
			}
			else if (mi.iconIndex <= 0) {
				// Получаем иконку активности
				if (mi.name != null && mi.packageName != null) {
					ComponentName cn = new ComponentName(mi.packageName, mi.name);
					PackageManager pm = getPackageManager();
					try {
						Drawable iconDrawable = pm.getActivityIcon(cn);
						icon.setImageDrawable(iconDrawable);
					} catch (PackageManager.NameNotFoundException e) {
						icon.setImageResource(R.drawable.attention_add);
					}
				}
			}
			else {
				PackageManager pm = getPackageManager();
				// Пробуем получить иконку через определение ресурса
				Drawable iconDrawable = null;
				// A positive iconIndex is a resource id inside the shortcut's package; if it yields
				// nothing, the package's application icon is tried next.
				if (mi.iconIndex != 0) {
					try {
						Resources resources = pm.getResourcesForApplication(mi.packageName);
						iconDrawable = resources.getDrawable(mi.iconIndex);
					} catch (NameNotFoundException e) {
						iconDrawable = getResources().getDrawable(R.drawable.attention_grey);
					} catch (Resources.NotFoundException e) {
						// An id the package no longer has leaves iconDrawable null for the application icon.
					}
				}
				// иконка не определилась - пытаемся получить на уровне пакета
				if (iconDrawable == null) {
					try {
						iconDrawable = pm.getApplicationIcon(mi.packageName);
					} catch (NameNotFoundException e) {
						iconDrawable = getResources().getDrawable(R.drawable.attention_grey);
					}
				}
				icon.setImageDrawable(iconDrawable); 
			}
		} else {
			label.setText(mi.title);
			if (mi.name != null && mi.packageName != null) {
				ComponentName cn = new ComponentName(mi.packageName, mi.name);
				PackageManager pm = getPackageManager();
				try {
					Drawable iconDrawable = pm.getActivityIcon(cn);
					icon.setImageDrawable(iconDrawable);
				} catch (PackageManager.NameNotFoundException e) {
					// Не получилось так получить иконку из-за неправильного значения пакета (отсутствует на устройстве)
					label.setText(R.string.quick_click);
					icon.setImageResource(R.drawable.attention_add); 
					// Устанавливаем в материал тот же код, что и для "пустых" ячеек
					mi.name = "";
					database.updateMulti(mi);
				}
			}
		}
	}
	
	
	// Выбор виджета (в виде диалога)
	final void openWidgetPicker() {
		Intent intent = new Intent(getBaseContext(), DialogWidgets.class);
		intent.putExtra("color", color);
		intent.putExtra("mode", 0);
		// Request 65: the picker puts its choice in WidgetInfoHolder, not in the result intent.
		startActivityForResult(intent, 65);
		
	}
	
	
	// Запуск одного слота
	final void launchSlot(int slotIndex) {
		// An empty slot is not launched; a tap on it opens the add dialog instead.
		MultiItem mi = database.getMulti(14 + slotIndex + pageIndex * 4);
		if (mi.name.equals("")) {
			chooseSlot(slotIndex);
		} else {
			// Тип: ярлык приложения
			if (mi.type == 1) {
				// Собираем интент
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(mi.packageName, mi.name));
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				// Запускаем, переходим в фоновый режим
				try {
					// FLAG_ACTIVITY_NEW_TASK plus RESET_TASK_IF_NEEDED brings an already running
					// app to the front; the page then closes itself.
					startActivity(intent);
					RecentsHistory.getInstance().add(mi.title, mi.packageName, mi.name);	// Вносим в историю запусков
					finish();
				} catch (Exception e) {
					Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
				}
			}
			// Тип: ярлык
			else if (mi.type == 2) {
    			try {
    				// Type 2 slots keep the shortcut's own intent as a URI string made with
    				// toUri(0) under request 37.
    				Intent intent = Intent.parseUri(mi.uri, 0);
    				if (intent != null) { 
    					startActivity(intent);
    				}
    			} catch (URISyntaxException | ActivityNotFoundException e) {
					Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
    			}
			}
		}
	}
	
	
	// Выбор слота
	final void chooseSlot(int slotIndex) {
		// selectedSlot carries the slot across the chain of dialog results; each branch sets it
		// back to -1 when the chain ends.
		selectedSlot = slotIndex;
		MultiItem mi = database.getMulti(14 + selectedSlot + pageIndex * 4);
		if (mi.name.equals("")) {
			// Mode 5 (request 35) offers the kinds of new item for an empty slot; mode 7 (request
			// 32) offers edit or rename for an occupied one.
			Intent intent = new Intent(getBaseContext(), DialogList.class);
			intent.putExtra("color", color);
		 
			intent.putExtra("mode", 5);
			startActivityForResult(intent, 35);
		} else {
			Intent intent = new Intent(getBaseContext(), DialogList.class);
			intent.putExtra("color", this.color);
			intent.putExtra("mode", 7);
			startActivityForResult(intent, 32);
		}
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled dialogs leave selectedSlot and the pending fields as they are until the next
		// choice; a cancelled shortcut, bind or configure step ends the wait (see the end).
		if (resultCode == RESULT_OK) {
			
			// Ответ от диалога действий для занятой ячейки
			if (requestCode == 32) {
				switch (data.getIntExtra("pos", -1)) {
				// Изменить
				case 0:
					Intent intent = new Intent(getBaseContext(), DialogList.class);
					intent.putExtra("color", this.color);
					intent.putExtra("mode", 5);
					startActivityForResult(intent, 35);
    				break;
    			// Переименовать
				case 1:
					MultiItem mi = database.getMulti(14 + selectedSlot + pageIndex * 4);
					Intent titleIntent = new Intent(getBaseContext(), DialogText.class);
					titleIntent.putExtra("color", this.color);
					titleIntent.putExtra("text", mi.title);
					startActivityForResult(titleIntent, 34);
					break;
				default:	// Отмена
					selectedSlot = -1;
				}
			}
			
			// Результат выбора ярлыка приложения для лончпада
			else if (requestCode == 33) {
				if (selectedSlot >= 0) {
					MultiItem mi = new MultiItem();
					mi.id = 14 + selectedSlot + 4 * pageIndex;
					mi.type = 1;
					mi.iconIndex = 0;
					mi.title = data.getStringExtra("title");
					mi.name = data.getStringExtra("name");
					mi.packageName = data.getStringExtra("package");
					
					database.updateMulti(mi);
					refreshSlot(selectedSlot);
					// Предлагаем переименование (по желанию)
					if (mi.title.length() > 14) {
						Intent titleIntent = new Intent(getBaseContext(), DialogText.class);
						titleIntent.putExtra("color", this.color);
						titleIntent.putExtra("text", mi.title);
						startActivityForResult(titleIntent, 34);
					} else {
						selectedSlot = -1;
					}
				}
			}
			
			// Результат диалога переименования иконки ярлыка
			else if (requestCode == 34) {
				if (selectedSlot >= 0) {
					MultiItem mi = database.getMulti(14 + selectedSlot + pageIndex * 4);
					mi.title = data.getStringExtra("text");
					database.updateMulti(mi);
					refreshSlot(selectedSlot);
					selectedSlot = -1;
				}
			}

			// Добавляем ярлык (результат выбора из списка)
			else if (requestCode == 35) {
				switch (data.getIntExtra("pos", -1)) {
				// Ярлык приложения
				case 0:
					Intent intent = new Intent(getBaseContext(), DialogApps.class);
					intent.putExtra("color", this.color);
					startActivityForResult(intent, 33);
					break;
				// Прочий ярлык
				case 1:
					intent = new Intent(getBaseContext(), DialogList.class);
					intent.putExtra("color", this.color);
					intent.putExtra("mode", 10);
					startActivityForResult(intent, 36);
					break;
				default:
					selectedSlot = -1;
				}
			}
			
			// Выбрано приложение, инициируем выбор ярлыка в приложении
			else if (requestCode == 36) {
				// Package and activity are held in fields because the shortcut result under
				// request 37 does not carry them.
				pendingName = data.getStringExtra("name");
				pendingPackage = data.getStringExtra("package");
				ComponentName cn = new ComponentName(pendingPackage, pendingName);
				Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		    	intent.addCategory(Intent.CATEGORY_DEFAULT);
			    intent.setComponent(cn);
			    // awaitingResult keeps onStop from finishing the page while the other app's
			    // shortcut dialog is on top.
			    awaitingResult = true;
			    startActivityForResult(intent, 37);
			}
			
			// Выбран ярлык в приложении
			else if (requestCode == 37) {
				MultiItem mi = new MultiItem();
				// selectedSlot is not checked here; it is still set from request 35 when this
				// result arrives.
				mi.id = 14 + selectedSlot + 4 * pageIndex;
				mi.type = 2;
			    
			    String name = (String) (data.getExtras().get(Intent.EXTRA_SHORTCUT_NAME));
			    if (name != null) {
			    	mi.title = name;
			    	mi.name = pendingName;
			    	mi.packageName = pendingPackage;
					
					Intent intent = (Intent) (data.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT));
				    if (intent != null) {
				    	mi.uri = intent.toUri(0);
						
						Bitmap b = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
						if (b != null) {
							// A PNG at quality 100 is saved in private storage, and iconIndex -2
							// tells refreshSlot to read that file.
							final String iconFileName = "BITMAP" + (14 + selectedSlot + 4 * pageIndex);
							try {
								FileOutputStream fos = openFileOutput(iconFileName, Context.MODE_PRIVATE);
								b.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.close();
								mi.iconIndex = -2;
							} catch (FileNotFoundException e) {
								mi.iconIndex = -1;
							} catch (IOException e) {
								mi.iconIndex = -1;
							}
						} else {
							// Проверка того, что ярлык передал идентификатор иконки
							Parcelable ps = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
							if (ps != null && ps instanceof ShortcutIconResource) {
								try {
									ShortcutIconResource sir = (ShortcutIconResource) ps;
									PackageManager pm = getPackageManager();
									Resources appResources = pm.getResourcesForApplication(sir.packageName);
									// getIdentifier returns 0 when the name is not found, and
									// refreshSlot then falls back to the application icon.
									mi.iconIndex = appResources.getIdentifier(sir.resourceName, null, null);
								} catch (Exception e) {
									// Не получилось получить иконку, не страшно
									mi.iconIndex = -1;
								}
							} else {
								// Не получилось получить иконку из других мест, но это не страшно
								mi.iconIndex = -1;
							}
						}
						
						// Сохраняем в БД --------------------------------
						// Завершаем алгоритм ожидания
						awaitingResult = false;
						database.updateMulti(mi);
						
						// Показываем на экране
						refreshSlot(selectedSlot);
						// Предлагаем переименование (по желанию)
						if (mi.title.length() > 14) {
							Intent titleIntent = new Intent(getBaseContext(), DialogText.class);
							titleIntent.putExtra("color", this.color);
							titleIntent.putExtra("text", mi.title);
							startActivityForResult(titleIntent, 34);
						} else {
							selectedSlot = -1;
						}
					}
			    }
			}
			
			// Работа с виджетами
			
			// Выбор действий с виджетом
			else if (requestCode == 64) {
				// Действие выбрано
				switch (data.getIntExtra("pos", -1)) {
				case 0:
					// Задать новый
					openWidgetPicker();
					break;
				case 1:
					// Убрать
					removeWidget();
					addBlankView();
					break;
				case 2:
					// Заголовок
					Intent titleIntent = new Intent(getBaseContext(), DialogText.class);
					titleIntent.putExtra("text", widgetTitleView.getText());
					titleIntent.putExtra("color", this.color);
					startActivityForResult(titleIntent, 72);
					break;
				default:
					// Отмена
					selectedSlot = -1;
				}
			}
			
			// Список виджетов (для выбора нового значения)
			else if (requestCode == 65) {
				getBaseContext();
				AppWidgetProviderInfo info = WidgetInfoHolder.getInstance().getInfo();
				if (info != null) {
					// A fresh id is allocated for each choice; bindAppWidgetIdIfAllowed returns
					// false when the launcher lacks bind permission, and then the system bind
					// dialog is asked for.
					int appWidgetId = widgetHost.allocateAppWidgetId();
					boolean allowed = widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider);
					if (allowed) {
						if (info.configure != null) {
							// Widgets with a configure activity are added only after request 67
							// confirms.
							pendingWidgetId = appWidgetId;
							awaitingResult = true;
							Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
							intent.setComponent(info.configure);
							intent.putExtra("appWidgetId", appWidgetId);
							startActivityForResult(intent, 67);
						} else {
							addWidget(info, appWidgetId);
						}
					} else {
						// Нет разрешения получить доступ к привязке на уровне ядра
						Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
						intent.putExtra("appWidgetId", appWidgetId);
						intent.putExtra("appWidgetProvider", info.provider);
						// Запускаем процедуру запроса прав
						
						pendingInfo = info;
						pendingWidgetId = appWidgetId;
						
						awaitingResult = true;
						startActivityForResult(intent, 66);
					}
				}
			}
			
			// Запрос прав доступа к привязке
			else if (requestCode == 66) {
				// Getting appWidgetId by Intent data
				if (data != null) {
					Bundle extras = data.getExtras();
					int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					// Получаем обратно инфо-объект
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
					// Настраиваемое (или нет) поведение
					if (appWidgetInfo.configure != null)
	 			   	{
	 			   		awaitingResult = true;
	 			   		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
	 			   		intent.setComponent(appWidgetInfo.configure);
	 			    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	 			   		startActivityForResult(intent, 67);
	 			   	} else {
	 		  			// Добавляем виджет
	 		   			addWidget(appWidgetInfo, appWidgetId);
	 		   		}
				} else {
					// With no returned data, the id and info saved under request 65 are used.
					if (pendingInfo.configure != null) {
						awaitingResult = true;
						Intent intentObj = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intentObj.setComponent(pendingInfo.configure);
						intentObj.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
						startActivityForResult(intentObj, 67);
					} else {
						addWidget(pendingInfo, pendingWidgetId);
					}
				}
			}
			
			// Подтверждение выбора виджета
			else if (requestCode == 67) {
				// Getting appWidgetId by Intent data
				Bundle extras = data.getExtras();
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				// Возвращаем обратно инфо-объект
				AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
				// Добавляем виджет
				addWidget(appWidgetInfo, appWidgetId);
				
				awaitingResult = false;
			}
			
			// Установка заголовка виджета
			else if (requestCode == 72) {
				String text = data.getStringExtra("text");
				// The widget title is stored as a note under key 20 + pageIndex, which onCreate
				// reads back.
				widgetTitleView.setText(text);
				// Записываем в БД через категорию
				CategoryInfo ci = new CategoryInfo(20 + pageIndex, 0, text);
				database.updateNote(ci);
			}
		} else if (requestCode == 37 || requestCode == 66 || requestCode == 67) {
			// A cancelled bind or configure step also frees the widget id allocated for it.
			if (requestCode != 37) widgetHost.deleteAppWidgetId(pendingWidgetId);
			awaitingResult = false;
		}
	}
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        
        // Читаем информацию из намерения
		pageIndex = getIntent().getIntExtra("mode", 0);
		
		widgetContainer = (ViewGroup) findViewById(R.id.pageZone);
		
        // Заголовки экрана и виджета
		final String title;
		switch (pageIndex) {
		case 1:
			title = getResources().getString(R.string.page_1);
			break;
		case 2:
			title = getResources().getString(R.string.page_2);
			break;
		case 3:
			title = getResources().getString(R.string.page_3);
			break;
		default:
			title = getResources().getString(R.string.page_0);
			break;
		}
		
		// Заголовок - опция
		String optionTitle = database.getNote(20 + pageIndex).text; 
		
		// Определяем цвет
		color = database.getColor(17 + pageIndex);
		// Заголовок виджета по умолчанию, если не задан
		if (optionTitle.isEmpty()) {
			switch (pageIndex) {
			case 1:
				optionTitle = getResources().getString(R.string.page_widget_1);
				break;
			case 2:
				optionTitle = getResources().getString(R.string.page_widget_2);
				break;
			case 3:
				optionTitle = getResources().getString(R.string.page_widget_3);
				break;
			default:
				optionTitle = getResources().getString(R.string.page_widget_0);
				break;
			}
		}
        
		// Включаем содержимое 
		TextView label_title = (TextView) findViewById(R.id.pageTitle);
		label_title.setText(title);
		widgetTitleView = (TextView) findViewById(R.id.pageWidgetTitle);
		widgetTitleView.setText(optionTitle);
		
		// Работаем с цветом содержимого
		LinearLayout color_keeper = (LinearLayout) findViewById(R.id.pageColor);
		color_keeper.setBackgroundColor(Palette.getBorderColor(color));
		color_keeper = (LinearLayout) findViewById(R.id.pageWidgetColor);
		color_keeper.setBackgroundColor(Palette.getBorderColor(color));
		
		// Заполняем слоты из списка, по pageIndex
		refreshSlot(0);
		refreshSlot(1);
		refreshSlot(2);
		refreshSlot(3);
		
		// Создаём общий короткий обработчик нажатий
        clickListener = new PageClickListener(this);
        findViewById(R.id.pageTransparent).setOnClickListener(clickListener);
        findViewById(R.id.pageTile1).setOnClickListener(clickListener);
    	findViewById(R.id.pageTile2).setOnClickListener(clickListener);
    	findViewById(R.id.pageTile3).setOnClickListener(clickListener);
    	findViewById(R.id.pageTile4).setOnClickListener(clickListener);
    	findViewById(R.id.pageWidgetTitle).setOnClickListener(clickListener);
    	
    	// Создаём общий длинный обработчик нажатий
    	longClickListener = new PageLongClickListener(this);
        findViewById(R.id.pageTile1).setOnLongClickListener(longClickListener);
    	findViewById(R.id.pageTile2).setOnLongClickListener(longClickListener);
    	findViewById(R.id.pageTile3).setOnLongClickListener(longClickListener);
    	findViewById(R.id.pageTile4).setOnLongClickListener(longClickListener);
    	

        // Инициализация виджета (или заглушки)
        widgetManager = AppWidgetManager.getInstance(this);
        widgetHost = new WidgetHost(this, R.id.APPWIDGET_HOST_ID_PAGE);
        
        // A stored id whose provider is gone (null info) leaves the container empty, with no
        // placeholder.
        widgetId = database.getWidget(12 + pageIndex);
        if (widgetId == -1) {
        	addBlankView();
        } else {
        	AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
    		if (info != null) {
				widgetView = (WidgetHostView) widgetHost.createView(this, widgetId, info);
				if (widgetView != null) {
					widgetView.setAppWidget(widgetId, info);
					widgetContainer.addView(widgetView);
					
					widgetView.setLongClickable(true);
					widgetView.setOnLongClickListener(longClickListener);
					
			    }
			}
        }
    }
    

    @Override
	public void onDestroy() {
		// The host listens only between onStart and onDestroy so widget updates stop after the
		// page is gone.
		widgetHost.stopListening();
		super.onDestroy();
	}


	@Override
	public void onStart() {
		super.onStart();
		widgetHost.startListening();
	}


	// Закрываем, если не ждём результата от другой активности
	@Override
	protected void onStop() {
		super.onStop();
		// The page closes when it leaves the screen, unless an external dialog started by it is
		// expected to return.
		if (!awaitingResult) finish();
	}


}
