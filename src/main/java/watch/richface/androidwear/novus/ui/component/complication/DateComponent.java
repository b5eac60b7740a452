/*
 * Draws a date line and, below it, a row of the seven weekday labels with a background icon behind
 * today's label. initComponent builds every paint, loads the weekday strings, icon and positions,
 * then calls onColorChange so the paints start with interactive colors; later ambient switches
 * recolor the same paints. Both draw modes go through drawDayOfWeekAndMonth, which differs only by
 * the ambient flag. The weekday row appears in interactive mode, or in ambient mode when full
 * ambient is on, while the date line is drawn in every mode. The premium setting picks the date
 * line's position and size on every frame.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Holds paints and positions created once in initComponent and reused on every frame, so
 * initComponent must run before any draw or color call.
 */
public class DateComponent extends BaseComponent {

    private Paint nameOfMonthPaint;
    private Position dayBgPos;
    private Paint yearPaint;
    private Paint sundayPaint;
    private Paint dayBgPaint;
    private Paint dayOfWeekPaint;
    private Paint dateLinesBitmapPaint;

    private Position monthPosition;
    private Position dayFreePosition;
    private Position datePosition;
    private Position dayAndMonthFreePosition;
    private Position premiumDatePosition;

    private Paint dayPaint;
    private Paint dayOfMonthPaint;

    /**
     * Reused text buffer for the date line, cleared at the start of each draw.
     */
    private StringBuilder dateValue = new StringBuilder();

    private Bitmap iconDateBitmap;

    /**
     * Per-day label positions; the one matching today also centers the background icon.
     */
    private Position mondayPos, tuesdayPos, wednesdayPos, thursdayPos, fridayPos, saturdayPos, sundayPos, daysPos;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;
    private String sunday;
    /**
     * Paint for today's label, kept black in both color branches so it stands out on the tinted
     * icon.
     */
    private Paint currentPaint;

    public DateComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context,complicationPositionType);
    }

    @Override
    public void initComponent(Position mainPosition) {
        // A null mainPosition is replaced below from PositionUtil.
        datePosition = mainPosition;
        Typeface watchTypeface = WatchModel.get().getSecondaryTypeface();

        dayBgPaint = new Paint();
        dayBgPaint.setAntiAlias(true);

        dayOfWeekPaint = new Paint();
        dayOfWeekPaint.setTypeface(watchTypeface);
        dayOfWeekPaint.setAntiAlias(true);
        dayOfWeekPaint.setTextSize(getScaledSize(18));


        dayOfMonthPaint = new Paint();
        dayOfMonthPaint.setAntiAlias(true);
        dayOfMonthPaint.setTypeface(watchTypeface);
        dayOfMonthPaint.setTextSize(getScaledSize(22));
        dayOfMonthPaint.setColor(Color.WHITE);

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(watchTypeface);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(18));

        yearPaint = new Paint();
        yearPaint.setTypeface(Typeface.create(watchTypeface, Typeface.ITALIC));
        yearPaint.setAntiAlias(true);
        yearPaint.setTextSize(getScaledSize(17));

        dayPaint = new Paint();
        dayPaint.setTypeface(watchTypeface);
        dayPaint.setColor(Color.RED);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getScaledSize(18));

        // Both copies take dayPaint's red color, typeface and size 18 as set just above. They are
        // separate objects, so later dayPaint color changes do not reach them. sundayPaint is
        // never recolored in this class and stays red.
        currentPaint = new Paint(dayPaint);
        sundayPaint = new Paint(dayPaint);

        dayBgPaint = new Paint();
        dayBgPaint.setAntiAlias(true);

        dateLinesBitmapPaint = new Paint();
        dateLinesBitmapPaint.setAntiAlias(true);

        sunday = context.getString(R.string.title_sunday);
        monday = context.getString(R.string.title_monday);
        tuesday = context.getString(R.string.title_tuesday);
        wednesday = context.getString(R.string.title_wednesday);
        thursday = context.getString(R.string.title_thursday);
        friday = context.getString(R.string.title_friday);
        saturday = context.getString(R.string.title_saturday);

        // The weekday background icon, loaded once and drawn unscaled.
        iconDateBitmap = ImageUtil.get().getBitmap("additional_images", 19);

        mondayPos = PositionUtil.getInstance().getPosition("mondayPos");
        tuesdayPos = PositionUtil.getInstance().getPosition("tuesdayPos");
        wednesdayPos = PositionUtil.getInstance().getPosition("wednesdayPos");
        thursdayPos = PositionUtil.getInstance().getPosition("thursdayPos");
        fridayPos = PositionUtil.getInstance().getPosition("fridayPos");
        saturdayPos = PositionUtil.getInstance().getPosition("saturdayPos");
        sundayPos = PositionUtil.getInstance().getPosition("sundayPos");
        daysPos = PositionUtil.getInstance().getPosition("days");

        // premiumDatePosition is loaded only on this path, along with the default date position.
        if (mainPosition == null) {
            premiumDatePosition = PositionUtil.getInstance().getPosition("premiumDate");
            datePosition = PositionUtil.getInstance().getPosition("date");
        }
        // Runs last because it sets colors on the paints created above; false applies the
        // interactive colors.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawDayOfWeekAndMonth(canvas, true);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawDayOfWeekAndMonth(canvas, false);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only these four paints go to the base class's anti-alias switch; dayPaint, sundayPaint,
        // currentPaint and dayBgPaint are not passed.
        switchAntialias(inAmbientMode, dayOfWeekPaint, dayOfMonthPaint, nameOfMonthPaint, dateLinesBitmapPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        ColorData colorData = getColorData(ambientMode);
        int secondaryColor = getTextColor(ambientMode);
        getBgColor(ambientMode);
        // Dimmed ambient, meaning ambient without full ambient, turns every label white. Otherwise
        // dayPaint takes the secondary text color. dayOfMonthPaint is not set in that branch and
        // keeps the white it got at init.
        if (ambientMode && !ConfigData.get().fullAmbient) {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayOfMonthPaint.setColor(Color.WHITE);
            dayPaint.setColor(Color.WHITE);
            currentPaint.setColor(Color.BLACK);
        } else {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayPaint.setColor(secondaryColor);
            currentPaint.setColor(Color.BLACK);
        }
        // Tints the weekday icon with the text color of the current mode's color data.
        dayBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
    }

    private void drawDayOfWeekAndMonth(Canvas canvas, boolean ambientMode) {
        // Truncating instead of allocating keeps the per-frame draw from creating a new builder.
        dateValue.setLength(0);
        Calendar calendar = WatchModel.get().getCalendar();
        int year = calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        // The switch and getPaint compare this index with Calendar.MONDAY through Calendar.SUNDAY.
        int currentDayOfWeek = DateUtil.getIdxDayOfWeek(WatchModel.get().getCalendar());
        String currentDayOfMonth = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        String nameOfMonth = DateUtil.getMonthShort(WatchModel.get().getCalendar());
        // Builds the upper-cased short month name, the day of month and the year. Each part is
        // followed by a period, and the parts are separated by single spaces.
        dateValue.append(nameOfMonth.toUpperCase()).append(".")
                .append(" ").append(currentDayOfMonth).append(".")
                .append(" ").append(year).append(".");

        // Both branches share dayOfMonthPaint, so the text size is set again on every frame.
        // Premium uses size 22, with 7 added to the premium position's y. Otherwise it uses size
        // 30 at datePosition.
        if (ConfigData.get().isPremium()) {
            dayOfMonthPaint.setTextSize(getScaledSize(22));
            drawTextInCenterHorizontal(canvas, dayOfMonthPaint, dateValue.toString(), premiumDatePosition.getX(), premiumDatePosition.getY() + 7);
        } else {
            dayOfMonthPaint.setTextSize(getScaledSize(30));
            drawTextInCenterHorizontal(canvas, dayOfMonthPaint, dateValue.toString(), datePosition.getX(), datePosition.getY());
        }

        // Selects the position that the background icon is centered on.
        switch (currentDayOfWeek) {
            case Calendar.MONDAY:
                dayBgPos = mondayPos;
                break;
            case Calendar.TUESDAY:
                dayBgPos = tuesdayPos;
                break;
            case Calendar.WEDNESDAY:
                dayBgPos = wednesdayPos;
                break;
            case Calendar.THURSDAY:
                dayBgPos = thursdayPos;
                break;
            case Calendar.FRIDAY:
                dayBgPos = fridayPos;
                break;
            case Calendar.SATURDAY:
                dayBgPos = saturdayPos;
                break;
            case Calendar.SUNDAY:
                dayBgPos = sundayPos;
                break;
        }
        // Equivalent to interactive mode or full ambient; dimmed ambient skips the icon and the
        // weekday row.
        if (!ambientMode || (ConfigData.get().fullAmbient && ambientMode)) {
            // The icon is centered on today's position. For x 50 and an icon 40 wide, the left
            // edge is getScaledSize(50) minus 20. The y value is raised by 7 before scaling.
            drawBitmapNoScale(canvas, iconDateBitmap,
                    getScaledSize(dayBgPos.getX()) - iconDateBitmap.getWidth() * 0.5f,
                    getScaledSize(dayBgPos.getY() - 7)- iconDateBitmap.getHeight() * 0.5f, dayBgPaint);
            // Sunday uses its own copy of dayPaint unless today is Sunday.
            drawTextInCenterHorizontal(canvas, currentDayOfWeek == Calendar.SUNDAY ? currentPaint : sundayPaint, sunday, sundayPos.getX(), sundayPos.getY());
            // The remaining six labels use the black current paint for today and the white
            // dayOfWeekPaint otherwise.
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.MONDAY, currentDayOfWeek), monday, mondayPos.getX(), mondayPos.getY());
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.TUESDAY, currentDayOfWeek), tuesday, tuesdayPos.getX(), tuesdayPos.getY());
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.WEDNESDAY, currentDayOfWeek), wednesday, wednesdayPos.getX(), wednesdayPos.getY());
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.THURSDAY, currentDayOfWeek), thursday, thursdayPos.getX(), thursdayPos.getY());
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.FRIDAY, currentDayOfWeek), friday, fridayPos.getX(), fridayPos.getY());
            drawTextInCenterHorizontal(canvas, getPaint(Calendar.SATURDAY, currentDayOfWeek), saturday, saturdayPos.getX(), saturdayPos.getY());
        }
    }

    /**
     * Returns the highlight paint when the label's day equals today, else the plain weekday paint.
     */
    private Paint getPaint(int dayOfWeekInt, int currentDayOfWeek) {
        if (dayOfWeekInt == currentDayOfWeek) {
            return currentPaint;
        } else {
            return dayOfWeekPaint;
        }

    }
}
