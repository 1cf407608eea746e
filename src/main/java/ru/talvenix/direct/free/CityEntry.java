package ru.talvenix.direct.free;

/**
 * Holds one world clock: id, city name, zone label ("UTC ±hh:mm") and Olson time zone id.
 */
public final class CityEntry {

    public CityEntry(int i, String c, String z, String o) {
        super();
        id = i;
        city = c;
        zone = z;
        // olson, not the zone label, is the id a time zone lookup accepts.
        olson = o;
    }

    int id;
    String city, zone, olson;
}
