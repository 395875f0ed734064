/*
 * Tests drive the SwingDemo21 window against the utenti table of a local PostgreSQL database. Each
 * test seeds rows over JDBC, calls start to build the window and collect its table and text
 * fields, then runs clicks, selections and field edits on the event dispatch thread through onEdt.
 * Afterwards it checks the table model or the form fields.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Each test fills utenti, builds the window as main does and works it through its own table, fields
 * and buttons. Frames are disposed afterwards, never closed, so EXIT_ON_CLOSE does not end the run.
 */
class SwingDemo21Test {

    /**
     * Set by start for the current test; top is the first JTextField found, and id2, nome2 and
     * email2 are the next three in component order.
     */
    JFrame frame;
    JTable table;
    DefaultTableModel model;
    JTextField top, id2, nome2, email2;

    /**
     * Emptying utenti first means each test sees only the rows it inserts itself.
     */
    @BeforeEach
    void emptyUtenti() throws SQLException {
        try (Connection con = connect()) {
            con.createStatement().executeUpdate("DELETE FROM utenti");
        }
    }

    @AfterEach
    void disposeFrames() throws Exception {
        // Every window is disposed, including any dialog the window opened.
        onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Each call opens a new connection, and callers close it with try-with-resources.
     */
    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:postgresql://localhost:5432/pippo", "postgres", "<DB_PASSWORD>");
    }

    /**
     * Under JDBC's default auto-commit, the row is stored before the window reads utenti.
     */
    static void insert(int id, String nome, String email) throws SQLException {
        try (Connection con = connect();
             PreparedStatement ps = con.prepareStatement("INSERT INTO utenti (id, nome, email) VALUES (?, ?, ?)")) {
            ps.setInt(1, id);
            ps.setString(2, nome);
            ps.setString(3, email);
            ps.executeUpdate();
        }
    }

    static void onEdt(Runnable r) throws Exception {
        try {
            // invokeAndWait blocks until r has run, so the checks that follow see its effects; an
            // exception thrown inside r arrives wrapped, and its cause is rethrown so the test
            // reports the real error.
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Depth-first search in getComponents order, with each match listed before the components
     * inside it; every Swing component is a Container, so the search reaches all nested children.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(find((Container) k, type));
        }
        return found;
    }

    /**
     * The window is built on the EDT, and the frame is taken as the showing window; the fixed
     * indexes below depend on the order in which the window adds its fields.
     */
    void start() throws Exception {
        onEdt(() -> new SwingDemo21());
        for (Window w : Window.getWindows())
            if (w.isShowing()) frame = (JFrame) w;
        table = find(frame, JTable.class).get(0);
        model = (DefaultTableModel) table.getModel();
        List<JTextField> fields = find(frame, JTextField.class);
        top = fields.get(0);
        id2 = fields.get(1);
        nome2 = fields.get(2);
        email2 = fields.get(3);
    }

    /**
     * Clicks every button whose label matches exactly; a label with no match does nothing and does
     * not fail.
     */
    void press(String text) throws Exception {
        for (JButton b : find(frame, JButton.class))
            if (text.equals(b.getText())) onEdt(b::doClick);
    }

    void fill(String id, String nome, String email) throws Exception {
        onEdt(() -> {
            id2.setText(id);
            nome2.setText(nome);
            email2.setText(email);
        });
    }

    /**
     * Read after onEdt has returned, so pending updates to the fields have finished.
     */
    List<String> form() {
        return List.of(id2.getText(), nome2.getText(), email2.getText());
    }

    @Test
    void startUpShowsUtenti() throws Exception {
        insert(1, "Anna", "anna@example.org");
        insert(2, "Bruno", "bruno@example.org");
        start();
        // getDataVector holds Vectors, which equal Lists element by element, so this also shows
        // that ids are stored as the strings "1" and "2".
        assertEquals(List.of(List.of("1", "Anna", "anna@example.org"), List.of("2", "Bruno", "bruno@example.org")),
                model.getDataVector());
    }

    @Test
    void clickOnRowFillsFields() throws Exception {
        insert(1, "Anna", "anna@example.org");
        insert(2, "Bruno", "bruno@example.org");
        start();
        onEdt(() -> {
            // The rectangle of row 1, column 1 is Bruno's name cell; the events land 5 pixels
            // inside its corner, which keeps them within the cell.
            Rectangle cell = table.getCellRect(1, 1, true);
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals("2", top.getText());
        assertEquals(List.of("2", "Bruno", "bruno@example.org"), form());
    }

    @Test
    void pulisciMascheraClearsForm() throws Exception {
        start();
        fill("a", "b", "c");
        press("Pulisci Maschera");
        assertEquals(List.of("", "", ""), form());
    }

    @Test
    void inserimentoAppendsOnlyFullRows() throws Exception {
        insert(1, "Anna", "anna@example.org");
        start();
        fill("3", "Carla", "carla@example.org");
        press("Inserimento riga tabella");
        // Anna is row 0, so the new row is appended at index 1.
        assertEquals(List.of("3", "Carla", "carla@example.org"), model.getDataVector().get(1));
        assertEquals(List.of("", "", ""), form());

        // An empty nome leaves the row count at 2, but the form is still cleared.
        fill("4", "", "dario@example.org");
        press("Inserimento riga tabella");
        assertEquals(2, model.getRowCount());
        assertEquals(List.of("", "", ""), form());
    }

    @Test
    void cancellaRigaRemovesSelectedRows() throws Exception {
        for (int id = 1; id <= 4; id++) insert(id, "n" + id, "e" + id);
        start();
        onEdt(() -> {
            // Rows 0 and 2 (ids 1 and 3) are selected as a non-contiguous pair, so both separate
            // selections must be removed.
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
        });
        press("Cancella riga");
        assertEquals(List.of(List.of("2", "n2", "e2"), List.of("4", "n4", "e4")), model.getDataVector());
    }

    @Test
    void cancellaTuttoEmptiesTable() throws Exception {
        insert(1, "Anna", "anna@example.org");
        insert(2, "Bruno", "bruno@example.org");
        start();
        press("Cancella tutto");
        assertEquals(0, model.getRowCount());
    }

    @Test
    void ricaricaShowsUtentiAsNow() throws Exception {
        insert(1, "Anna", "anna@example.org");
        start();
        fill("3", "Carla", "carla@example.org");
        press("Inserimento riga tabella");
        // Carla exists only in the model, while Bruno is written to utenti after start; after the
        // reload only the database rows remain.
        insert(2, "Bruno", "bruno@example.org");
        press("Ricarica Tabella");
        assertEquals(List.of(List.of("1", "Anna", "anna@example.org"), List.of("2", "Bruno", "bruno@example.org")),
                model.getDataVector());
    }
}
