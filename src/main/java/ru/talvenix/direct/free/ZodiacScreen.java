/*
 * Shows one of twelve zodiac entries, each an image, a name and a start and end date taken from
 * resources, starting with the entry that matches today's date. signIndex, from 0 to 11, picks the
 * entry, and updateSign redraws the image, title and date views from it. A list returned as
 * request 48 sets signIndex directly. The activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class ZodiacScreen extends Activity
{
  /**
   * signIndex 0 to 11 selects the entry; color is the theme color passed by the caller, 0 when
   * absent.
   */
  int signIndex, color;
  ImageView signImage;
  TextView signTitle, dateText;

  /**
   * Sets the image, name and date range for signIndex; index 11 and any value outside 0 to 10 use
   * the twelfth entry. The two date strings are joined with a spaced dash, so start A and end B
   * show as "A - B".
   */
  final void updateSign()
  {
    String startDate = "", endDate = "";
    switch (signIndex)
    {
      case 0:
        signImage.setImageResource(R.drawable.zodiac_01);
        signTitle.setText(R.string.zodiac_01);
        startDate = getResources().getString(R.string.zodiac_01_date1);
        endDate = getResources().getString(R.string.zodiac_01_date2);
      break;
      case 1:
        signImage.setImageResource(R.drawable.zodiac_02);
        signTitle.setText(R.string.zodiac_02);
        startDate = getResources().getString(R.string.zodiac_02_date1);
        endDate = getResources().getString(R.string.zodiac_02_date2);
      break;
      case 2:
        signImage.setImageResource(R.drawable.zodiac_03);
        signTitle.setText(R.string.zodiac_03);
        startDate = getResources().getString(R.string.zodiac_03_date1);
        endDate = getResources().getString(R.string.zodiac_03_date2);
      break;
      case 3:
        signImage.setImageResource(R.drawable.zodiac_04);
        signTitle.setText(R.string.zodiac_04);
        startDate = getResources().getString(R.string.zodiac_04_date1);
        endDate = getResources().getString(R.string.zodiac_04_date2);
      break;
      case 4:
        signImage.setImageResource(R.drawable.zodiac_05);
        signTitle.setText(R.string.zodiac_05);
        startDate = getResources().getString(R.string.zodiac_05_date1);
        endDate = getResources().getString(R.string.zodiac_05_date2);
      break;
      case 5:
        signImage.setImageResource(R.drawable.zodiac_06);
        signTitle.setText(R.string.zodiac_06);
        startDate = getResources().getString(R.string.zodiac_06_date1);
        endDate = getResources().getString(R.string.zodiac_06_date2);
      break;
      case 6:
        signImage.setImageResource(R.drawable.zodiac_07);
        signTitle.setText(R.string.zodiac_07);
        startDate = getResources().getString(R.string.zodiac_07_date1);
        endDate = getResources().getString(R.string.zodiac_07_date2);
      break;
      case 7:
        signImage.setImageResource(R.drawable.zodiac_08);
        signTitle.setText(R.string.zodiac_08);
        startDate = getResources().getString(R.string.zodiac_08_date1);
        endDate = getResources().getString(R.string.zodiac_08_date2);
      break;
      case 8:
        signImage.setImageResource(R.drawable.zodiac_09);
        signTitle.setText(R.string.zodiac_09);
        startDate = getResources().getString(R.string.zodiac_09_date1);
        endDate = getResources().getString(R.string.zodiac_09_date2);
      break;
      case 9:
        signImage.setImageResource(R.drawable.zodiac_10);
        signTitle.setText(R.string.zodiac_10);
        startDate = getResources().getString(R.string.zodiac_10_date1);
        endDate = getResources().getString(R.string.zodiac_10_date2);
      break;
      case 10:
        signImage.setImageResource(R.drawable.zodiac_11);
        signTitle.setText(R.string.zodiac_11);
        startDate = getResources().getString(R.string.zodiac_11_date1);
        endDate = getResources().getString(R.string.zodiac_11_date2);
      break;
      default:
        signImage.setImageResource(R.drawable.zodiac_12);
        signTitle.setText(R.string.zodiac_12);
        startDate = getResources().getString(R.string.zodiac_12_date1);
        endDate = getResources().getString(R.string.zodiac_12_date2);
    }
    dateText.setText(startDate + " - " + endDate);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 48)
      {
        // pos is used as signIndex unchanged, and a missing value gives 0.
        signIndex = data.getIntExtra("pos", 0);
        updateSign();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zodiac);
    final Intent passed = getIntent();
    color = passed.getIntExtra("color", 0);
    LinearLayout stripe = (LinearLayout) findViewById(R.id.zodiacStripe);
    stripe.setBackgroundColor(Palette.getBorderColor(color));
    stripe = (LinearLayout) findViewById(R.id.zodiacConstellation);
    // The same variable is reused for the constellation view, which takes the shadow shade of the
    // color.
    stripe.setBackgroundColor(Palette.getShadowColor(color));

    signImage = (ImageView) findViewById(R.id.zodiacSign);
    signTitle = (TextView) findViewById(R.id.zodiacTitle);
    dateText = (TextView) findViewById(R.id.zodiacDate);
    final ZodiacClickListener listener = new ZodiacClickListener(this);
    findViewById(R.id.zodiacTransparent).setOnClickListener(listener);
    findViewById(R.id.zodiacTile).setOnClickListener(listener);
    findViewById(R.id.zodiacPrev).setOnClickListener(listener);
    findViewById(R.id.zodiacNext).setOnClickListener(listener);
    findViewById(R.id.zodiacTitle).setOnClickListener(listener);
    findViewById(R.id.zodiacConstellation).setOnClickListener(listener);

    // Calendar.MONTH counts from 0, so the switch uses the named constants, and each month splits
    // between two entries at the day given. For example February 25 has day 25 > 19 and gives 11,
    // February 10 gives 10, and index 0 runs from March 21 to April 20.
    final Calendar cal = Calendar.getInstance();
    final int month = cal.get(Calendar.MONTH);
    final int day = cal.get(Calendar.DAY_OF_MONTH);
    switch (month)
    {
      case Calendar.JANUARY: if (day > 20) signIndex = 10; else signIndex = 9; break;
      case Calendar.FEBRUARY: if (day > 19) signIndex = 11; else signIndex = 10; break;
      case Calendar.MARCH: if (day > 20) signIndex = 0; else signIndex = 11; break;
      case Calendar.APRIL: if (day > 20) signIndex = 1; else signIndex = 0; break;
      case Calendar.MAY: if (day > 21) signIndex = 2; else signIndex = 1; break;
      case Calendar.JUNE: if (day > 21) signIndex = 3; else signIndex = 2; break;
      case Calendar.JULY: if (day > 22) signIndex = 4; else signIndex = 3; break;
      case Calendar.AUGUST: if (day > 22) signIndex = 5; else signIndex = 4; break;
      case Calendar.SEPTEMBER: if (day > 23) signIndex = 6; else signIndex = 5; break;
      case Calendar.OCTOBER: if (day > 23) signIndex = 7; else signIndex = 6; break;
      case Calendar.NOVEMBER: if (day > 22) signIndex = 8; else signIndex = 7; break;
      // Only December reaches default: from December 22 on it gives 9, which January keeps through
      // the 20th.
      default: if (day > 21) signIndex = 9; else signIndex = 8; break;
    }
    updateSign();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Stopping always finishes, so each time the screen is opened, onCreate runs again and starts
    // from today's date.
    finish();
  }
}
