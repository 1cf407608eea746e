/*
 * Supplies the rows of a time zone list. Two parallel string arrays give, for each position, a UTC
 * offset label and the region names for that zone, and getView writes both into a row inflated
 * from timezone_item. getItem and getItemId both return the position, so a selection identifies a
 * zone only by its index into these arrays.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows are fixed text and do not depend on the device's current zone or clock.
 */
public final class TimeZoneAdapter extends BaseAdapter {

    /**
     * Offset labels, indexed by position and parallel to cityNames. They are display text only and
     * are never parsed. The order is mostly ascending but not strictly: "UTC -03:30" at index 26
     * comes after the -03:00 entries, so no code should assume the array is sorted.
     */
    final String[] gmtOffsets = {
        "UTC -11:00",
        "UTC -10:00",
        "UTC -09:00",
        "UTC -08:00",
        "UTC -08:00",
        "UTC -07:00",
        "UTC -07:00",
        "UTC -07:00",
        "UTC -06:00",
        "UTC -06:00",
        "UTC -06:00",
        "UTC -06:00",
        "UTC -05:00",
        "UTC -05:00",
        "UTC -05:00",
        "UTC -04:00",
        "UTC -04:00",
        "UTC -04:00",
        "UTC -04:00",
        "UTC -04:00",
        "UTC -04:00",
        "UTC -03:00",
        "UTC -03:00",
        "UTC -03:00",
        "UTC -03:00",
        "UTC -03:00",
        "UTC -03:30",
        "UTC -02:00",
        "UTC -01:00",
        "UTC -01:00",
        "UTC +00:00",
        "UTC +00:00",
        "UTC +00:00",
        "UTC +01:00",
        "UTC +01:00",
        "UTC +01:00",
        "UTC +01:00",
        "UTC +01:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +02:00",
        "UTC +03:00",
        "UTC +03:00",
        "UTC +03:00",
        "UTC +03:00",
        "UTC +03:00",
        "UTC +03:30",
        "UTC +04:00",
        "UTC +04:00",
        "UTC +04:00",
        "UTC +04:00",
        "UTC +04:00",
        "UTC +04:00",
        "UTC +04:30",
        "UTC +05:00",
        "UTC +05:00",
        "UTC +05:00",
        "UTC +05:30",
        "UTC +05:30",
        "UTC +05:45",
        "UTC +06:00",
        "UTC +06:00",
        "UTC +06:00",
        "UTC +06:30",
        "UTC +07:00",
        "UTC +07:00",
        "UTC +08:00",
        "UTC +08:00",
        "UTC +08:00",
        "UTC +08:00",
        "UTC +08:00",
        "UTC +08:00",
        "UTC +09:00",
        "UTC +09:00",
        "UTC +09:00",
        "UTC +09:30",
        "UTC +09:30",
        "UTC +10:00",
        "UTC +10:00",
        "UTC +10:00",
        "UTC +10:00",
        "UTC +10:00",
        "UTC +11:00",
        "UTC +11:00",
        "UTC +11:00",
        "UTC +12:00",
        "UTC +12:00",
        "UTC +12:00",
        "UTC +13:00"
    };

    /**
     * Region names in the same order and count as gmtOffsets. Position 0 pairs "UTC -11:00" with
     * "Midway Island", and position 26 pairs "UTC -03:30" with "Newfoundland". Adding or removing
     * an entry in one array but not the other shifts the pairing of every later row.
     */
    final String[] cityNames = {
        "Midway Island",
        "Hawaii",
        "Alaska",
        "Baja California",
        "Pacific Time (US & Canada)",
        "Arizona",
        "Chihuahua, La Paz, Mazatlan",
        "Mountain Time (US & Canada)",
        "Central America",
        "Central Time (US & Canada)",
        "Guadalajara, Mexico City, Monterrey",
        "Saskatchewan",
        "Bogota, Lima, Quito",
        "Eastern Time (US & Canada)",
        "Indiana (East)",
        "Asuncion",
        "Atlantic Time (Canada)",
        "Caracas",
        "Cuiaba",
        "Georgetown, La Paz, Manaus, San Juan",
        "Santiago",
        "Buenos Aires",
        "Brasilia",
        "Cayenne, Fortaleza",
        "Greenland",
        "Montevideo",
        "Newfoundland",
        "Mid-Atlantic",
        "Azores",
        "Cabo Verde",
        "Casablanca",
        "Dublin, Edinburgh, Lisbon, London",
        "Monrovia, Reykjavik",
        "Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna",
        "Belgrade, Bratislava, Budapest, Ljubljana, Prague",
        "Brussels, Copenhagen, Madrid, Paris",
        "Sarajevo, Skopje, Warsaw, Zagreb",
        "West Central Africa",
        "Amman",
        "Athens, Bucharest, Istanbul",
        "Beirut",
        "Cairo",
        "Damascus",
        "Harare, Pretoria",
        "Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius",
        "Jerusalem",
        "Kaliningrad",
        "Windhoek",
        "Baghdad",
        "Kuwait, Riyadh",
        "Minsk",
        "Moscow, St. Petersburg, Volgograd",
        "Nairobi",
        "Tehran",
        "Abu Dhabi, Muscat",
        "Baku",
        "Port Louis",
        "Samara",
        "Tbilisi",
        "Yerevan",
        "Kabul",
        "Islamabad, Karachi",
        "Tashkent",
        "Yekaterinburg",
        "Chennai, Kolkata, Mumbai, New Delhi",
        "Sri Jayawardenepura",
        "Kathmandu",
        "Astana",
        "Dhaka",
        "Novosibirsk, Omsk",
        "Yangon (Rangoon)",
        "Bangkok, Hanoi, Jakarta",
        "Krasnoyarsk",
        "Beijing, Chongqing, Hong Kong, Urumqi",
        "Irkutsk",
        "Kuala Lumpur, Singapore",
        "Perth",
        "Taipei",
        "Ulaanbaatar",
        "Osaka, Sapporo, Tokyo",
        "Seoul",
        "Yakutsk",
        "Adelaide",
        "Darwin",
        "Brisbane",
        "Canberra, Melbourne, Sydney",
        "Guam, Port Moresby",
        "Hobart",
        "Vladivostok",
        "Samoa",
        "Solomon Is., New Caledonia",
        "Srednekolymsk",
        "Auckland, Wellington",
        "Fiji, Marshall Is.",
        "Petropavlovsk-Kamchatsky",
        "Nuku'alofa"
    };

    /**
     * Used only to inflate rows in getView.
     */
    LayoutInflater inflater;

    TimeZoneAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final int getCount() {
        // Fixed at 96, the length of both arrays, but not derived from them. If the arrays change,
        // this number must change with them: a larger count makes getView index past the end, and
        // a smaller one hides the last rows.
        return 96;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as an Integer, not a zone string.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // attachToRoot is false, so the row gets the parent's layout params without being
            // added to it here.
            rowView = inflater.inflate(R.layout.timezone_item, parent, false);
        }
        // Both TextViews are looked up on every call, and both texts are overwritten, so a
        // recycled row keeps no stale text.
        TextView offset = (TextView)rowView.findViewById(R.id.timezoneItemGmt);
        offset.setText(gmtOffsets[position]);
        TextView cities = (TextView)rowView.findViewById(R.id.timezoneItemCities);
        cities.setText(cityNames[position]);
        return rowView;
    }
}
