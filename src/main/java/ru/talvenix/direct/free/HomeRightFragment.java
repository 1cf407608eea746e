/*
 * Hosts up to two app widgets in the right home page's two zones, each holding either a widget
 * view or a clickable placeholder. onCreateView reads each zone's widget id and scale flag from
 * HomeDbHelper under keys 8 and 9 and rebuilds the views from them. The listeners set pendingSlot
 * (1 or 2) and start DialogList or DialogWidgets through the activity with request codes 832 and
 * 833. onActivityResult then runs the chain pick (833), bind (834), configure (835) and
 * placeWidget, or acts on the zone menu (832). pendingSlot, pendingWidgetId and pendingInfo carry
 * state between those steps, and each change to a zone is written back to the database.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class 	HomeRightFragment extends Fragment {

	/** Контейнеры для виджетов */
	public ViewGroup			zone1, zone2;

	/** ID виджетов в контейнерах */
	int							widgetId1, widgetId2;

	/** Признак масштабирования (для правильной обработки размеров) */
	int							scaled1, scaled2;

	/** Цвета зон */
	int							colorZone1, colorZone2;

	/** Корневой элемент фрагмента */
	View						rootView;

	/** Хелпер БД */
	HomeDbHelper				dbHelper;

	/** ЖЦ виджета: обработчики клика/лонгклика, менеджер виджетов, хост виджетов, виджеты */
	View.OnClickListener		clickListener;
	/**
	 * Both listeners are rebuilt in every onCreateView and keep a reference to this fragment;
	 * placeholders get clickListener and widget views get longClickListener.
	 */
	View.OnLongClickListener	longClickListener;
	AppWidgetManager			appWidgetManager;
	/**
	 * Created in onCreateView with R.id.APPWIDGET_HOST_ID_RIGHT; it allocates and frees the widget
	 * ids of both zones, creates their views, and listens only between onStart and onStop.
	 */
	WidgetHost					widgetHost;
	WidgetHostView				widgetView1, widgetView2;

	/** Зона/номер ожидающего виджета */
	int							pendingSlot = -1, pendingWidgetId;

	/** Инфо об ожидающем виджете */
	AppWidgetProviderInfo		pendingInfo;

	/** Лейаут заглушки */
	LinearLayout				placeholder1 = null, placeholder2 = null;

	/**
	 * Определение высоты виджета, исходя из размеров экрана и плотности точек на дюйм
	 * @return Высота
	 */
	private int getWidgetHeight() {
		// Picks a pixel height from fixed tables: the marker view found in the inflated layout
		// (rightWVGA, rightHVGA, rightHDS, rightHD or a landscape variant) chooses the table,
		// checked in that order, and the display's densityDpi chooses the entry.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Fallback when no marker view exists or the density has no case, so the widget keeps
		// filling its zone. Example: a layout with rightHD at DENSITY_XHIGH returns 800, while the
		// same layout at DENSITY_MEDIUM keeps MATCH_PARENT.
		int height = ViewGroup.LayoutParams.MATCH_PARENT;

		if (rootView.findViewById(R.id.rightWVGA) != null) {
			// WVGA
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 492;
					break;
				}

				case DisplayMetrics.DENSITY_MEDIUM: {
					height = 328;
					break;
				}
			}
		} else if (rootView.findViewById(R.id.rightHVGA) != null) {
			// HVGA
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 536;
					break;
				}

				case DisplayMetrics.DENSITY_MEDIUM: {
					height = 357;
					break;
				}
			}
		} else if (rootView.findViewById(R.id.rightHDS) != null) {
			// HDS
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 552;
					break;
				}

				case DisplayMetrics.DENSITY_XHIGH: {
					height = 736;
					break;
				}

				case DisplayMetrics.DENSITY_XXXHIGH: {
					height = 1472;
					break;
				}

				case DisplayMetrics.DENSITY_XXHIGH: {
					height = 1104;
					break;
				}
			}
		} else if (rootView.findViewById(R.id.rightHD) != null) {
			// HD
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 600;
					break;
				}

				case DisplayMetrics.DENSITY_XHIGH: {
					height = 800;
					break;
				}

				case DisplayMetrics.DENSITY_XXXHIGH: {
					height = 1600;
					break;
				}

				case DisplayMetrics.DENSITY_XXHIGH: {
					height = 1200;
					break;
				}
			}
		} else if (rootView.findViewById(R.id.rightWVGA_land) != null) {
			// WVGA (landscape)
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 573;
					break;
				}

				case DisplayMetrics.DENSITY_MEDIUM: {
					height = 382;
					break;
				}
			}
		} else if (rootView.findViewById(R.id.rightHD_land) != null) {
			// HD (landscape)
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 654;
					break;
				}

				case DisplayMetrics.DENSITY_XHIGH: {
					height = 872;
					break;
				}

				case DisplayMetrics.DENSITY_XXXHIGH: {
					height = 1744;
					break;
				}

				case DisplayMetrics.DENSITY_XXHIGH: {
					height = 1308;
					break;
				}
			}
		}

		return height;
	}

	/**
	 * Определение ширины виджета, исходя из размеров экрана и плотности точек на дюйм
	 * @return Ширина
	 */
	private int getWidgetWidth() {
		// Width uses only two tables. Any HD-family marker (rightHDS, rightHD, rightHD_land)
		// shares one, and every other layout, including one with no marker, uses the WVGA/HVGA
		// table.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Example: DENSITY_XXHIGH gives 1080 on an HD-family layout but matches no case in the
		// other table, leaving MATCH_PARENT.
		int width = ViewGroup.LayoutParams.MATCH_PARENT;

		if (rootView.findViewById(R.id.rightHDS) != null
			|| rootView.findViewById(R.id.rightHD) != null
			|| rootView.findViewById(R.id.rightHD_land) != null) {
			// HDS или HD или HD_LAND
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					width = 540;
					break;
				}

				case DisplayMetrics.DENSITY_XXXHIGH: {
					width = 1440;
					break;
				}

				case DisplayMetrics.DENSITY_XXHIGH: {
					width = 1080;
					break;
				}

				case DisplayMetrics.DENSITY_XHIGH: {
					width = 720;
					break;
				}
			}
		} else {
			// WVGA/HVGA
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					width = 480;
					break;
				}

				case DisplayMetrics.DENSITY_MEDIUM: {
					width = 320;
					break;
				}
			}
		}

		return width;
	}

	/**
	 * Определение верхней границы, после которой виджет попадает под масштабирование, исходя из размеров экрана и плотности точек на дюйм
	 * @return Верхняя граница
	 */
	private int getScaleThreshold() {
		// Returns the limit that placeWidget compares with a provider's minWidth; a wider widget
		// is stored as scaled and shrunk.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 240 remains for non-HD layouts at every density except DENSITY_HIGH, which gets 360.
		int height = 240;
		if (rootView.findViewById(R.id.rightHDS) != null
			|| rootView.findViewById(R.id.rightHD) != null
			|| rootView.findViewById(R.id.rightHD_land) != null) {
			// HDS или HD или HD_LAND
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 405;
					break;
				}

				case DisplayMetrics.DENSITY_XXHIGH: {
					height = 810;
					break;
				}

				case DisplayMetrics.DENSITY_XXXHIGH: {
					height = 1080;
					break;
				}

				// The HD family has a default, so DENSITY_XHIGH and any unlisted density get 540.
				// Unlike the size helpers, this method always returns a pixel value, never
				// MATCH_PARENT.
				default: {
					height = 540;
					break;
				}
			}
		} else {
			// WVGA/HVGA
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_HIGH: {
					height = 360;
					break;
				}
			}
		}

		return height;
	}

	/** Очистка зоны 1 */
	private void clearWidgetZone1() {
		// Frees the zone's widget id with the host, detaches the view and stores -1 under key 8
		// with the current scale flag. When no widget view was ever created for the zone it does
		// nothing.
		if (widgetView1 != null) {
			widgetHost.deleteAppWidgetId(widgetView1.getAppWidgetId());
			zone1.removeView(widgetView1);
			widgetId1 = -1;
			dbHelper.updateWidget(8, widgetId1, scaled1);
		}
	}

	/** Очистка зоны 2 */
	private void clearWidgetZone2() {
		// Same steps as clearWidgetZone1, for widgetView2, zone2 and key 9.
		if (widgetView2 != null) {
			widgetHost.deleteAppWidgetId(widgetView2.getAppWidgetId());
			zone2.removeView(widgetView2);
			widgetId2 = -1;
			dbHelper.updateWidget(9, widgetId2, scaled2);
		}
	}

	/**
	 * Заглушка
	 * @param slot Номер зоны
	 */
	private void showPlaceholder(int slot) {
		// Inflates each placeholder once and reuses it afterwards, also in a recreated view, so it
		// first leaves any parent it still has; clearZoneViews removes it before a widget is added.
		switch (slot) {
			// Slots here are 0-based (0 for zone1, 1 for zone2), unlike pendingSlot's 1 and 2; any
			// other value adds nothing.
			case 0: {
				if (placeholder1 == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					placeholder1 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone1, false);
				}

				if (placeholder1 != null) {
					if (placeholder1.getParent() != null)
						((ViewGroup) placeholder1.getParent()).removeView(placeholder1);
					zone1.addView(placeholder1);
					// Set on every call so that a placeholder reused across onCreateView calls
					// gets that call's new clickListener.
					placeholder1.setOnClickListener(clickListener);
				}

				break;
			}

			case 1: {
				if (placeholder2 == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					placeholder2 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone2, false);
				}

				if (placeholder2 != null) {
					if (placeholder2.getParent() != null)
						((ViewGroup) placeholder2.getParent()).removeView(placeholder2);
					zone2.addView(placeholder2);
					placeholder2.setOnClickListener(clickListener);
				}

				break;
			}
		}
	}

	/**
	 * Отображение виджета
	 * @param info Инфо об ожидающем виджете
	 * @param appWidgetId Главный ID виджета
	 */
	private void placeWidget(AppWidgetProviderInfo info, int appWidgetId) {
		// Uses pendingSlot, which the listeners set before opening a dialog; any other value
		// places nothing and frees the id.
		if (pendingSlot == 1) {
			// Зона 1:

			// Очистка зоны от виджета и заглушки
			clearWidgetZone1();
			// clearZoneViews also counts from 0. Running it after the old widget id is freed
			// removes the placeholder, so only the new widget ends up in zone1.
			clearZoneViews(0);

			// Создание виджета и помещение его в зону
			widgetView1 = (WidgetHostView) widgetHost.createView(getActivity(), appWidgetId, info);
			widgetView1.setAppWidget(appWidgetId, info);
			zone1.addView(widgetView1);

			widgetId1 = appWidgetId;

			// Обработка масштабирования виджета
			if (info.minWidth > getScaleThreshold()) {
				scaled1 = 1;

				// The params exist here because addView has just attached the view to zone1.
				ViewGroup.LayoutParams viewParams = widgetView1.getLayoutParams();
				viewParams.height = getWidgetHeight();
				viewParams.width = getWidgetWidth();

				widgetView1.setScaleX(0.75f);
				widgetView1.setScaleY(0.75f);
				widgetView1.setLayoutParams(viewParams);
			} else {
				scaled1 = 0;
			}

			// Вешаем лонг-клик
			widgetView1.setLongClickable(true);
			widgetView1.setOnLongClickListener(longClickListener);

			// Обновляем краткую информацию в БД
			dbHelper.updateWidget(8, widgetId1, scaled1);
		} else if (pendingSlot == 2) {
			// Зона 2:

			// Очистка зоны от виджета и заглушки
			clearWidgetZone2();
			// Zone 2 repeats zone 1's steps with zone2, the 0-based index 1 and key 9.
			clearZoneViews(1);

			// Создание виджета и помещение его в зону
			widgetView2 = (WidgetHostView) widgetHost.createView(getActivity(), appWidgetId, info);
			widgetView2.setAppWidget(appWidgetId, info);
			zone2.addView(widgetView2);

			widgetId2 = appWidgetId;

			// Обработка масштабирования виджета
			if (info.minWidth > getScaleThreshold()) {
				scaled2 = 1;

				ViewGroup.LayoutParams viewParams = widgetView2.getLayoutParams();
				viewParams.height = getWidgetHeight();
				viewParams.width = getWidgetWidth();

				widgetView2.setScaleX(0.75f);
				widgetView2.setScaleY(0.75f);
				widgetView2.setLayoutParams(viewParams);
			} else {
				scaled2 = 0;
			}

			// Вешаем лонг-клик
			widgetView2.setLongClickable(true);
			widgetView2.setOnLongClickListener(longClickListener);

			// Обновляем краткую информацию в БД
			dbHelper.updateWidget(9, widgetId2, scaled2);
		} else {
			widgetHost.deleteAppWidgetId(appWidgetId);
		}

		// Cleared after every attempt, so another placement needs a click or long click to set the
		// slot again.
		pendingSlot = -1;
	}

	/**
	 * Очистка зоны от всего, кроме виджетов (заглушки)
	 * @param zone Номер зоны
	 */
	private void clearZoneViews(int zone) {
		// zone is 0-based like showPlaceholder's slot. The test uses AppWidgetHostView, so a
		// WidgetHostView stays while a placeholder layout is removed.
		int childCount;

		switch (zone) {
			case 0: {
				childCount = zone1.getChildCount();
				if (childCount > 0) {
					View tView;

					for (int i = 0; i < childCount; ++i) {
						tView = zone1.getChildAt(i);
						if (!(tView instanceof AppWidgetHostView))
							zone1.removeView(tView);
					}
				}
				break;
			}

			case 1: {
				childCount = zone2.getChildCount();
				if (childCount > 0) {
					View tView;

					for (int i = 0; i < childCount; ++i) {
						tView = zone2.getChildAt(i);
						if (!(tView instanceof AppWidgetHostView))
							zone2.removeView(tView);
					}
				}
				break;
			}
		}
	}

	/**
	 * Opens DialogList with request code 832 and the zone's color, sending mode 13 when the widget
	 * is scaled and 14 when not. The long-click listener sets pendingSlot first, which is how the
	 * 832 result finds the zone.
	 */
	public final void showZone1Menu() {
		Intent intent = new Intent(getActivity(), DialogList.class);
		intent.putExtra("color", colorZone1);
		if (scaled1 == 0)
			intent.putExtra("mode", 14);
		else
			intent.putExtra("mode", 13);
		getActivity().startActivityForResult(intent, 832);
	}

	/**
	 * Same as showZone1Menu, with zone 2's color and scale flag.
	 */
	public final void showZone2Menu() {
		Intent intent = new Intent(getActivity(), DialogList.class);
		intent.putExtra("color", colorZone2);
		if (scaled2 == 0)
			intent.putExtra("mode", 14);
		else
			intent.putExtra("mode", 13);
		getActivity().startActivityForResult(intent, 832);
	}

	/**
	 * Looks up views in rootView, so it may only run after onCreateView has set it; onCreateView
	 * calls it straight after inflating.
	 */
	public final void applyColors() {
		dbHelper.getColor(16);

		// Фон зоны (полупрозрачный чёрный)
		LinearLayout backLayout = (LinearLayout) rootView.findViewById(R.id.homeRightBackground);

		backLayout.setBackgroundColor(0xA0000000);

		// Цвет "ручек" зон
		colorZone1 = dbHelper.getColor(14);
		colorZone2 = dbHelper.getColor(15);

		LinearLayout handlebars1 = (LinearLayout) rootView.findViewById(R.id.home_widget_stripe1);
		handlebars1.setBackgroundColor(Palette.getTileColor(colorZone1));

		LinearLayout handlebars2 = (LinearLayout) rootView.findViewById(R.id.home_widget_stripe2);
		handlebars2.setBackgroundColor(Palette.getTileColor(colorZone2));
	}

	final void showWidgetPicker() {
		// Any slot but 1, including -1, takes zone 2's color. The 833 result reads the chosen
		// provider from WidgetInfoHolder, not from the returned intent.
		Intent intent = new Intent(getActivity(), DialogWidgets.class);
		if (pendingSlot == 1)
			intent.putExtra("color", colorZone1);
		else
			intent.putExtra("color", colorZone2);
		intent.putExtra("mode", 0);
		getActivity().startActivityForResult(intent, 833);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: rootView must be set before applyColors and the size helpers read it. The
		// zones, ids, flags, listeners and host must all exist before widgets or placeholders are
		// added.
		View view = inflater.inflate(R.layout.home_fragment_right, container, false);

		rootView = view;

		dbHelper = new HomeDbHelper(getActivity());

		// Применить цвета
		applyColors();

		// Зоны
		zone1 = (ViewGroup) view.findViewById(R.id.home_widget_zone1);
		zone2 = (ViewGroup) view.findViewById(R.id.home_widget_zone2);

		// Получаем краткую информацию о виджетах
		widgetId1 = dbHelper.getWidget(8);
		// -1 marks an empty zone, the same value clearWidgetZone1/2 store.
		widgetId2 = dbHelper.getWidget(9);

		// A flag of 0 or 1 written by placeWidget or the scale toggle; a nonzero value reapplies
		// the table size and 0.75 scale below.
		scaled1 = dbHelper.getWidgetType(8);
		scaled2 = dbHelper.getWidgetType(9);

		// ЖЦ виджета
		appWidgetManager = AppWidgetManager.getInstance(getActivity());
		widgetHost = new WidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID_RIGHT);
		clickListener = new HomeRightClickListener(this);
		longClickListener = new HomeRightLongClickListener(this);

		AppWidgetProviderInfo appWidgetInfo;

		// If the stored widget no longer has provider info, the zone shows the placeholder.
		if (widgetId1 != -1) {
			// В 1й зоне есть виджет
			appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId1);

			if (appWidgetInfo != null) {
				// The cast holds because WidgetHost.onCreateView builds a WidgetHostView for every
				// id.
				widgetView1 = (WidgetHostView) widgetHost.createView(view.getContext(), widgetId1, appWidgetInfo);

				if (widgetView1 != null) {
					widgetView1.setAppWidget(widgetId1, appWidgetInfo);
					zone1.addView(widgetView1);

					// Scaling comes from the stored flag here, not from the provider's minWidth as
					// in placeWidget.
					if (scaled1 != 0) {
						ViewGroup.LayoutParams viewParams = widgetView1.getLayoutParams();

						viewParams.height = getWidgetHeight();
						viewParams.width = getWidgetWidth();

						widgetView1.setScaleX(0.75f);
						widgetView1.setScaleY(0.75f);

						widgetView1.setLayoutParams(viewParams);
					}

					// Вешаем лонг-клик
					widgetView1.setLongClickable(true);
					widgetView1.setOnLongClickListener(longClickListener);
				}
			} else {
				showPlaceholder(0);
			}
		} else {
			// 1й зоне нет виджета
			showPlaceholder(0);
		}

		// Zone 2 follows the same steps with widgetId2, scaled2 and placeholder slot 1.
		if (widgetId2 != -1) {
			// Во 2й зоне есть виджет
			appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId2);

			if (appWidgetInfo != null) {
				widgetView2 = (WidgetHostView) widgetHost.createView(getActivity(), widgetId2, appWidgetInfo);

				if (widgetView2 != null) {
					widgetView2.setAppWidget(widgetId2, appWidgetInfo);
					zone2.addView(widgetView2);

					if (scaled2 != 0) {
						ViewGroup.LayoutParams viewParams = widgetView2.getLayoutParams();

						viewParams.height = getWidgetHeight();
						viewParams.width = getWidgetWidth();

						widgetView2.setScaleX(0.75f);
						widgetView2.setScaleY(0.75f);

						widgetView2.setLayoutParams(viewParams);
					}

					// Вешаем лонг-клик
					widgetView2.setLongClickable(true);
					widgetView2.setOnLongClickListener(longClickListener);
				}
			} else {
				showPlaceholder(1);
			}
		} else {
			// 2й зоне нет виджета
			showPlaceholder(1);
		}

		return view;
	}

	@Override
	public void onActivityResult(int reqUniqueCode, int resultCode, final Intent data) {
		// Only RESULT_OK advances the flow. A non-OK result for 832 or 833 changes nothing and
		// leaves pendingSlot as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (reqUniqueCode == 832) {
				// Виджет в зоне: меню действий
				int action = data.getIntExtra("pos", -1);
				switch (action) {
					case 0: {
						// Выбрать
						showWidgetPicker();
						break;
					}

					case 1: {
						// Удалить
						if (pendingSlot == 1) {
							clearWidgetZone1();
							showPlaceholder(0);
						} else {
							clearWidgetZone2();
							showPlaceholder(1);
						}
						break;
					}

					case 2: {
						// Масштабировать
						switch (pendingSlot) {
							case 1: {
								if (widgetView1 != null) {
									if (scaled1 == 1) {
										scaled1 = 0;
										ViewGroup.LayoutParams viewParams = widgetView1.getLayoutParams();

										viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
										viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

										widgetView1.setScaleX(1f);
										widgetView1.setScaleY(1f);

										widgetView1.setLayoutParams(viewParams);
									} else {
										scaled1 = 1;
										ViewGroup.LayoutParams viewParams = widgetView1.getLayoutParams();

										viewParams.height = getWidgetHeight();
										viewParams.width = getWidgetWidth();

										widgetView1.setScaleX(0.75f);
										widgetView1.setScaleY(0.75f);

										widgetView1.setLayoutParams(viewParams);
									}

									// The new flag is stored with the unchanged id so that
									// onCreateView restores the same size.
									dbHelper.updateWidget(8, widgetId1, scaled1);
								}

								break;
							}
							case 2: {
								if (widgetView2 != null) {
									if (scaled2 == 1) {
										scaled2 = 0;
										ViewGroup.LayoutParams viewParams = widgetView2.getLayoutParams();

										viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
										viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

										widgetView2.setScaleX(1f);
										widgetView2.setScaleY(1f);

										widgetView2.setLayoutParams(viewParams);
									} else {
										scaled2 = 1;
										ViewGroup.LayoutParams viewParams = widgetView2.getLayoutParams();

										viewParams.height = getWidgetHeight();
										viewParams.width = getWidgetWidth();

										widgetView2.setScaleX(0.75f);
										widgetView2.setScaleY(0.75f);

										widgetView2.setLayoutParams(viewParams);
									}

									dbHelper.updateWidget(9, widgetId2, scaled2);
								}

								break;
							}
						}
						break;
					}

					default: {
						pendingSlot = -1;
						break;
					}
				}
			} else if (reqUniqueCode == 833) {
				// Виджет в зоне: выбор
				AppWidgetProviderInfo appWidgetInfo = WidgetInfoHolder.getInstance().getInfo();

				if (appWidgetInfo != null) {
					// A fresh id is allocated on every pick; it is freed later through
					// clearWidgetZone, by placeWidget when no zone is pending, or when the bind or
					// configuration is cancelled.
					int appWidgetId = widgetHost.allocateAppWidgetId();

					// Binds at once only when the platform already allows this app to bind
					// widgets. Otherwise the system bind dialog runs with code 834, and the
					// provider info and id are saved for its result.
					if (appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetInfo.provider)) {
						if (appWidgetInfo.configure != null) {
							// Saved so that a cancelled configuration can free this id.
							pendingWidgetId = appWidgetId;
							Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
							configure.setComponent(appWidgetInfo.configure);
							configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
							getActivity().startActivityForResult(configure, 835);
						} else {
							placeWidget(appWidgetInfo, appWidgetId);
						}
					} else {
						pendingInfo = appWidgetInfo;
						pendingWidgetId = appWidgetId;

						Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
						bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);

						getActivity().startActivityForResult(bind, 834);
					}
				}
			} else if (reqUniqueCode == 834) {
				// Виджет в зоне: связывание
				if (data == null) {
					// With no data intent, the values saved before the bind dialog are used. With
					// data, the else branch reads the id from its extras and looks up the provider
					// info again.
					if (pendingInfo.configure != null) {
						Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configure.setComponent(pendingInfo.configure);
						configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
						getActivity().startActivityForResult(configure, 835);
					} else {
						placeWidget(pendingInfo, pendingWidgetId);
					}
				} else {
					int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

					if (appWidgetInfo.configure != null) {
						Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configure.setComponent(appWidgetInfo.configure);
						configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						getActivity().startActivityForResult(configure, 835);
					} else {
						placeWidget(appWidgetInfo, appWidgetId);
					}
				}
			} else if (reqUniqueCode == 835) {
				// Виджет в зоне: конфигурирование
				int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				// The configure activity returns the widget id in its extras, and the provider
				// info is fetched again for that id before placing it.
				AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

				placeWidget(appWidgetInfo, appWidgetId);
			}
		} else if (reqUniqueCode == 834 || reqUniqueCode == 835) {
			// A declined bind or cancelled configuration frees the widget id.
			widgetHost.deleteAppWidgetId(pendingWidgetId);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		// widgetHost is created in onCreateView, which runs before onStart; from here until onStop
		// the widget views receive provider updates.
		widgetHost.startListening();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		// Stops listening before super.onStop, the reverse of onStart's order.
		widgetHost.stopListening();

		super.onStop();
	}

}
