/*
 * Maps small integer indices to drawable resource ids through two tables, 60 general icons and 12
 * contact icons. Each table is read through a getter that checks an upper bound and returns a
 * transparent drawable above it. PictureAdapter shows 60 cells and asks getIcon for each position,
 * so it relies on this table holding exactly 60 entries.
 */
package ru.talvenix.direct.free;

public final class IconTable {
	/**
	 * Order matters because saved indices point at positions here: reordering or inserting entries
	 * changes the picture every stored index shows. Fifteen rows of four give slots 0..59.
	 */
	static int icons[] = { R.drawable.icon_phone, 		R.drawable.icon_letter, 	R.drawable.icon_mail_e, 	R.drawable.icon_book, 
					R.drawable.icon_picture, 	R.drawable.icon_video, 		R.drawable.icon_camera, 	R.drawable.icon_music, 
					R.drawable.icon_files, 		R.drawable.icon_map, 		R.drawable.icon_cassette, 	R.drawable.icon_radio, 
					R.drawable.icon_sheet, 		R.drawable.icon_pencil, 	R.drawable.icon_text,		R.drawable.icon_calculator,
					R.drawable.icon_news,		R.drawable.icon_weather,	R.drawable.icon_social,		R.drawable.icon_diary, 
					R.drawable.icon_home, 		R.drawable.icon_rotate, 	R.drawable.icon_star, 		R.drawable.icon_lock,
					R.drawable.icon_train, 		R.drawable.icon_alarmclock, R.drawable.icon_four, 		R.drawable.icon_search,
					R.drawable.icon_play,		R.drawable.icon_game, 		R.drawable.icon_read, 		R.drawable.icon_settings,
					R.drawable.icon_globe,		R.drawable.icon_ball, 		R.drawable.icon_talk, 		R.drawable.icon_tools,
					R.drawable.icon_graph,		R.drawable.icon_market, 	R.drawable.icon_building,	R.drawable.icon_smile,
					R.drawable.icon_city_map,	R.drawable.icon_city_view,	R.drawable.icon_city_geo, 	R.drawable.icon_city_weather,
					R.drawable.icon_stopwatch,	R.drawable.icon_timer,		R.drawable.icon_clock,		R.drawable.icon_diskette,
					R.drawable.icon_table,		R.drawable.icon_sound,		R.drawable.icon_artist,		R.drawable.icon_birthday,
					R.drawable.icon_telephone,	R.drawable.icon_switch,		R.drawable.icon_alphabet,	R.drawable.icon_wire,
					R.drawable.icon_question,	R.drawable.icon_guide,		R.drawable.icon_person,		R.drawable.icon_people };
	/**
	 * Twelve entries, indices 0..11, matching the bound in getContactIcon.
	 */
	static int contactIcons[] = { R.drawable.contact_default, R.drawable.contact_person, R.drawable.contact_telephone, R.drawable.contact_home,
					  R.drawable.contact_office, R.drawable.contact_fabric, R.drawable.contact_calculator, R.drawable.contact_nature,
					  R.drawable.contact_smile, R.drawable.contact_star, R.drawable.contact_message, R.drawable.contact_heart };
	/**
	 * Index 59 returns the last icon, and 60 or more returns the transparent placeholder instead
	 * of reading past the array.
	 */
	static public int getIcon(int index) {
		if( index > 59 )
			return R.drawable.icon_transparent;
		else
			return icons[ index ];
	}
	/**
	 * Same pattern with bound 11, so index 12 yields the transparent drawable.
	 */
	static public int getContactIcon(int index) {
		if( index > 11 )
			return R.drawable.icon_transparent;
		else
			return contactIcons[ index ];
	}
}
