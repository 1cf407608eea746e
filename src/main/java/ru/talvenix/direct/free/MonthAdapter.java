/*
 * Builds a 49-cell month grid with seven columns: a row of weekday names, then six rows of day
 * numbers spilling into the previous and next months. buildDays stores each cell's text in days
 * and records leadingDays, trailingDays and cellCount, which getView then uses to decide each
 * cell's month, text and colors. The week starts on Sunday or Monday according to the today
 * calendar's first day of week.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class MonthAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	
	/**
	 * Stays on day 1 of the shown month; its weekday decides how many leading cells there are.
	 */
	private GregorianCalendar calendar;
	/**
	 * Source of the highlighted day and of the week start; setDate moves it to the given date.
	 */
	private Calendar today;
	
	private List days;
	/**
	 * Previous-month cells shown before day 1, from 0 to 6.
	 */
	private int leadingDays;
	/**
	 * One past the count of next-month cells, so cellCount - trailingDays is the grid index of the
	 * month's last day.
	 */
	private int trailingDays;
	/**
	 * Starts at 0 and is reset only by setDate; buildDays adds to it and stops filling at 49.
	 */
	private int cellCount;
	
	private int month;		// 0 - Январь
	private int year;
	private int style = 0;	// Цвет фона
	private final int[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	
	
	MonthAdapter(LayoutInflater inflater, int month, int year, int style)
	{
		this.inflater = inflater;
		this.month = month;
		this.year = year;
		this.style = style;
		
		calendar = new GregorianCalendar(this.year, this.month, 1);		// Параметры 1 - 1 число месяца 
		today = Calendar.getInstance();
		
		buildDays();
	}
	
	
	private final void buildDays()
	{
		if(days == null)
		{
			days = new ArrayList();
		}
		else
		{
			days.clear();
		}
		
		for(int i = 0; i < 7; i++)
		{
			days.add("");		// Пустые дни для заголовка
			cellCount++;
		}
		
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);		// Номер дня недели
		
		// Day 1's weekday becomes the leading cell count: a Wednesday gives 3 with Sunday first
		// and 2 with Monday first.
		if(today.getFirstDayOfWeek() == Calendar.SUNDAY)		// Воскресенье - первый день недели
		{
			switch(dayOfWeek)
			{
				case(Calendar.SUNDAY) :
				{
					leadingDays = 0;
					break;
				}
				case(Calendar.MONDAY) :
				{
					leadingDays = 1;
					break;
				}
				case(Calendar.TUESDAY) :
				{
					leadingDays = 2;
					break;
				}
				case(Calendar.WEDNESDAY) :
				{
					leadingDays = 3;
					break;
				}
				case(Calendar.THURSDAY) :
				{
					leadingDays = 4;
					break;
				}
				case(Calendar.FRIDAY) :
				{
					leadingDays = 5;
					break;
				}
				case(Calendar.SATURDAY) :
				{
					leadingDays = 6;
					break;
				}
			}
		}
		else
		{
			switch(dayOfWeek)
			{
				case(Calendar.SUNDAY) :
				{
					leadingDays = 6;
					break;
				}
				case(Calendar.MONDAY) :
				{
					leadingDays = 0;
					break;
				}
				case(Calendar.TUESDAY) :
				{
					leadingDays = 1;
					break;
				}
				case(Calendar.WEDNESDAY) :
				{
					leadingDays = 2;
					break;
				}
				case(Calendar.THURSDAY) :
				{
					leadingDays = 3;
					break;
				}
				case(Calendar.FRIDAY) :
				{
					leadingDays = 4;
					break;
				}
				case(Calendar.SATURDAY) :
				{
					leadingDays = 5;
					break;
				}
			}
		}
		
		int prevMonthLength = 0;
		// January wraps to December; the leap check uses the shown year, which fits since February
		// only precedes March of that year.
		if(month == Calendar.JANUARY) { prevMonthLength = daysInMonth(Calendar.DECEMBER); }
		else {prevMonthLength = daysInMonth(month - 1);}
		
		// Leading cells end on the previous month's last day: a 31-day month with 2 leading cells
		// gives 30 and 31.
		int begin = prevMonthLength - leadingDays + 1;
		for (int d = 0; d < leadingDays; d++)		// Добавляем дни из прошлого месяца
		{
			days.add(String.valueOf(begin + d));
			cellCount++;
		}
		
		int monthLength = daysInMonth(month);
		for(int i = 1; i <= monthLength; i++)
		{
			days.add(String.valueOf(i));
			cellCount++;
		}
		
		// Next-month days fill up to 49 cells: at least 5 when a 31-day month has 6 leading cells,
		// at most 14 for a 28-day month with none.
		int next = 1;
		while(cellCount < 49)
		{
			days.add(String.valueOf(next++));
			cellCount++;
		}
		// With 2 leading cells and 30 days, 10 trailing cells are added and next ends at 11, so 49
		// - 11 = 38, the index of day 30 (6 + 2 + 30).
		trailingDays = next;
	}
	
	private int daysInMonth(int month)
	{
		int daysInMonth = monthLengths[month];
		
		if((month == GregorianCalendar.FEBRUARY) && calendar.isLeapYear(year))
		{
			daysInMonth++;
		}

		return daysInMonth;
	}
	
	public final void setStyle(int newStyle)
	{
		style = newStyle;
		// Перерисует при вызове notifyDataSetChanged();
	}
	
	/**
	 * The counters buildDays accumulates are reset before rebuilding, and today becomes the given
	 * date, so the highlight follows it rather than the clock.
	 */
	public final void setDate(int month, int year, int day)
	{
		this.month = month;
		this.year = year;
		calendar.set(this.year, this.month, 1);
		today.set(year, month, day);
		
		cellCount = 0;
		leadingDays = 0;
		trailingDays = 0;
		
		buildDays();		// Обновляем
	}
	
	@Override
	public final int getCount()
	{
		return 49;		// 7 заголовок + 6 x 7 дней = 49
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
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
			view = inflater.inflate(R.layout.month_item, parent, false);
		}
		
		TextView textView = (TextView) view;
		
		// Header text color follows style, with 3 and 7 sharing one color.
		if(position < 7)
		{
			int color = 0xFFA0A0A0;
			switch(style)
			{
				case 1:
				{
					color = 0xFFA07000;
					break;
				}
				case 2:
				{
					color = 0xFF50A000;
					break;
				}
				case 3:
				case 7:
				{
					color = 0xFFA0A000;
					break;
				}
				case 4:
				{
					color = 0xFF00A050;
					break;
				}
				case 5:
				{
					color = 0xFF00A000;
					break;
				}
				case 6:
				{
					color = 0xFF0070A0;
					break;
				}
			}
			textView.setTextColor(color);
			
			if(today.getFirstDayOfWeek() == Calendar.SUNDAY)		// Воскресенье - первый день недели
			{
				switch(position)
				{
					case 0:
					{
						textView.setText(R.string.weekday_7);		// Воскресенье
						break;
					}
					case 1:
					{
						textView.setText(R.string.weekday_1);		// Понедельник
						break;
					}
					case 2:
					{
						textView.setText(R.string.weekday_2);		// Вторник
						break;
					}
					case 3:
					{
						textView.setText(R.string.weekday_3);		// Среда
						break;
					}
					case 4:
					{
						textView.setText(R.string.weekday_4);		// Четверг
						break;
					}
					case 5:
					{
						textView.setText(R.string.weekday_5);		// Пятница
						break;
					}
					case 6:
					{
						textView.setText(R.string.weekday_6);		// Суббота
						break;
					}
				}
			}
			else		// Иначе первый день недели - понедельник
			{
				switch(position)
				{
					case 0:
					{
						textView.setText(R.string.weekday_1);		// Понедельник
						break;
					}
					case 1:
					{
						textView.setText(R.string.weekday_2);		// Вторник
						break;
					}
					case 2:
					{
						textView.setText(R.string.weekday_3);		// Среда
						break;
					}
					case 3:
					{
						textView.setText(R.string.weekday_4);		// Четверг
						break;
					}
					case 4:
					{
						textView.setText(R.string.weekday_5);		// Пятница
						break;
					}
					case 5:
					{
						textView.setText(R.string.weekday_6);		// Суббота
						break;
					}
					case 6:
					{
						textView.setText(R.string.weekday_7);		// Воскресенье
						break;
					}
				}
			}
		}
		else
		{
			// Each day cell is classed as previous, current or next month by comparing its
			// position with leadingDays + 6 and cellCount - trailingDays.
			int[] dayInfo = new int[3]; 		// day, month, year
			
			if(position <= 6)
			{
				dayInfo = null;
			}
			else if(position <= (leadingDays + 6))
			{
				// Previous-month cells take their number from days; for January that month is
				// December of the prior year.
				dayInfo[0] = Integer.parseInt((String) days.get(position));
				if(month == Calendar.JANUARY)
				{
					dayInfo[1] = Calendar.DECEMBER;
					dayInfo[2] = year - 1;
				}
				else
				{
					dayInfo[1] = month - 1;		// Текущий -1
					dayInfo[2] = year;
				}
			}
			else if(position <= cellCount - trailingDays)
			{
				// Current-month days come from the position: with 2 leading cells, position 9
				// gives day 1.
				dayInfo[0] = position - (leadingDays + 6);
				dayInfo[1] = month;
				dayInfo[2] = year;
			}
			else
			{
				// The rest belong to the next month, which for December is January of the
				// following year.
				dayInfo[0] = Integer.parseInt((String) days.get(position));
				if(month == Calendar.DECEMBER)
				{
					dayInfo[1] = Calendar.JANUARY;
					dayInfo[2] = year + 1;
				}
				else
				{
					dayInfo[1] = month+1;		// Текущий+1
					dayInfo[2] = year;
				}
			}
			
			if(dayInfo != null)
			{
				// Days outside the shown month get a dim style color and a transparent background.
				if(dayInfo[1] != month)		// Дни из других месяцев
				{
					textView.setText((String) days.get(position));
					int color = 0xFF606060;
					switch(style)
					{
						case 1:
						{
							color = 0xFF800000;
							break;
						}
						case 2:
						{
							color = 0xFF808000;
							break;
						}
						case 3:
						{
							color = 0xFF008000;
							break;
						}
						case 4:
						{
							color = 0xFF008080;
							break;
						}
						case 5:
						{
							color = 0xFF004080;
							break;
						}
						case 6:
						{
							color = 0xFF800080;
							break;
						}
						case 7:
						{
							color = 0xFF804000;
							break;
						}
					}
					textView.setTextColor(color);
					view.setBackgroundColor(0x00000000);
				}
				else
				{
					boolean isToday = (today.get(Calendar.MONTH) == dayInfo[1]) && (today.get(Calendar.YEAR) == dayInfo[2]) && (today.get(Calendar.DAY_OF_MONTH) == dayInfo[0]);		// Текущие - тек.день тек.месяца тек.года
					// Today's cell is drawn dark on a light background; other current-month days
					// are white on transparent.
					if(isToday)
					{
						textView.setText((String) days.get(position));
						textView.setTextColor(0xFF101010);
						view.setBackgroundColor(0xFFF0F0F0);
					}
					else
					{
						textView.setText((String) days.get(position));
						textView.setTextColor(0xFFFFFFFF);
						view.setBackgroundColor(0x00000000);
					}
				}
			}
		}
		
		return view;
	}
}
