package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Stand-in backend, class schedule part: the students' time tables (seed data schedule.json).
 * A seed row's date is today plus its DayOffset, so the time table always spans past days, this
 * week and next month.
 */
class ScheduleApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    static void install(final Backend b) {
        b.seed("schedule.json");

        // GET GetStudentTimeTableDataObject?StudentId=&FromDate=&ToDate= (yyyy-MM-dd, inclusive):
        // {"Status", "Message", "TimeTableData": [the student's classes in those days]}, each with
        // TimeTableDate as epoch milliseconds of its start.
        b.route("GetStudentTimeTableDataObject", r -> {
            LocalDate from = LocalDate.parse(r.param("FromDate"));
            LocalDate to = LocalDate.parse(r.param("ToDate"));
            JsonArray classes = new JsonArray();
            for (JsonElement e : b.rows("timetable", "StudentId", r.param("StudentId"))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                LocalDate day = LocalDate.now().plusDays(row.remove("DayOffset").getAsLong());
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    LocalTime start = LocalTime.parse(row.get("StartTimeOnly").getAsString(), TIME);
                    row.addProperty("TimeTableDate", "" + day.atTime(start).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    classes.add(row);
                }
            }
            JsonObject reply = Backend.status(true, classes.size() + " classes");
            reply.add("TimeTableData", classes);
            return reply;
        });
    }
}
