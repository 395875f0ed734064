/*
 * Builds a single Swing window whose table is filled at start-up from the utenti table of a
 * PostgreSQL database, plus a form panel and buttons that edit the table. Everything is created in
 * the constructor, and the listeners are anonymous classes that capture its local variables (the
 * table, the three form fields, the connection details and the data array). A click on a table row
 * copies values into the fields. The buttons clear the form, append a row, delete the selected
 * rows, empty the table or re-query the database. Changes affect only the table model, never the
 * database.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

class SwingDemo21 {
    
    SwingDemo21() { // Costruttore della classe 

        JFrame frame = new JFrame("Una semplice swing application"); // title della finestra (text)
        frame.setSize(800, 800); // Imposta le dimensioni della finestra: larghezza di 800 pixel e altezza di 800 pixel
        frame.setLocation(100, 100); // Imposta la posizione iniziale della finestra sullo schermo: 100 pixel a sinistra e 100 pixel in alto
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // Imposta l'operazione di chiusura predefinita per la finestra: termina l'applicazione quando la finestra viene chiusa
        // With no layout manager, a component added without setSize keeps a zero size and does not
        // show. That is why every component below gets an explicit size and location.
        frame.setLayout(null); // Imposta il layout del contenitore della finestra su null: questo permette di posizionare i componenti manualmente
        frame.getContentPane().setBackground(Color.BLUE); // Imposta il colore di sfondo del pannello del contenuto della finestra su blu
        // Database connection details
        String url = "jdbc:postgresql://localhost:5432/pippo";
        // The url, user and password locals are reused by the reload listener, so they must stay
        // effectively final.
        String user = "postgres";
        String password = "<DB_PASSWORD>";

        // Dati di esempio per la tabella
        Object[][] data = {{"Mario", "Rossi", 30}};
        String[] columns = {"Id", "Nome", "Email"};

        // The sample row only sets up three columns and is discarded right after. The headers name
        // the id, nome and email columns that the query below fills, by position.
        DefaultTableModel model = new DefaultTableModel(data, columns);
        JTable table = new JTable(model); 
        model.setRowCount(0);

        String sql = "SELECT id, nome, email FROM utenti";
        int i = 0;
        // Try-with-resources closes the result set, statement and connection in reverse order. On
        // an SQLException the table stays empty and the window is still built.
        try (Connection con = DriverManager.getConnection(url, user, password);
             PreparedStatement preparedStatement = con.prepareStatement(sql);
             ResultSet resultSet = preparedStatement.executeQuery()) {

            while (resultSet.next()) {
                // Each column is read as a String, so the id is shown as text.
                model.addRow(new Object[]{resultSet.getString("id"), resultSet.getString("nome"), resultSet.getString("email")});
                i++;
            }
            System.out.println("Record :"+i);
        } catch (SQLException ex) {
            System.err.println("Errore durante la lettura dal database: " + ex.getMessage());
            ex.printStackTrace();
        }

        // Shows the first-column value of the clicked row, which is the id for rows loaded from
        // the database.
        JTextField textField = new JTextField(20);
        textField.setSize(200, 30);
        textField.setLocation(50, 460);
        
        JTextField id2 = new JTextField(20);
        id2.setSize(200, 30);
        id2.setLocation(0, 60);

        JTextField nome2 = new JTextField(20);
        nome2.setSize(200, 30);
        nome2.setLocation(0, 110);

        JTextField email2 = new JTextField(20);
        email2.setSize(200, 30);
        email2.setLocation(0, 160);

        JPanel panel = new JPanel();
        panel.setSize(400, 200);
        panel.setLocation(50, 500);
        panel.setBackground(Color.YELLOW);

        JLabel label = new JLabel("Questo è un pannello!");
        label.setSize(200, 30);
        label.setLocation(0, 10);

        panel.setLayout(null);
        panel.add(label);
        panel.add(id2);
        panel.add(nome2);
        panel.add(email2);

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // getSelectedRow returns -1 when nothing is selected, which the check below
                // filters out. No sorter is installed, so the view row equals the model row.
                int row = table.getSelectedRow();
                if (row != -1) {
                    var val = table.getValueAt(row, 0);
                    textField.setText(val.toString());
                    id2.setText(String.valueOf(table.getValueAt(row, 0)));
                    nome2.setText(String.valueOf(table.getValueAt(row, 1)));
                    email2.setText(String.valueOf(table.getValueAt(row, 2)));
                }
            }
        });

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setSize(400, 400); // Regola le dimensioni della finestra di scorrimento secondo necessità
        scrollPane.setLocation(50, 50); // Regola la posizione della JTable secondo necessità

        JButton bottone = new JButton("Pulisci Maschera");
        bottone.setSize(200, 30); // Regola le dimensioni del pulsante secondo necessità
        bottone.setLocation(500, 50); // Posiziona il pulsante accanto alla tabella
        bottone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                id2.setText("");
                nome2.setText("");
                email2.setText("");
            }
        });

        JButton inserisci = new JButton("Inserimento riga tabella");
        inserisci.setSize(200, 30); // Regola le dimensioni del pulsante secondo necessità
        inserisci.setLocation(500, 90); // Posiziona il pulsante accanto alla tabella
        inserisci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An inner local named model shadows the constructor's model. Both refer to the
                // same object through table.getModel().
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // inserisce la riga solo se tutti i campi sono compilati
                if (!id2.getText().equals("") && !nome2.getText().equals("") && !email2.getText().equals(""))
                    model.addRow(new Object[]{id2.getText(), nome2.getText(), email2.getText()});
                //clear
                id2.setText("");
                // The fields are cleared even when the row was rejected for an empty field.
                nome2.setText("");
                email2.setText("");
            }
        });

        JButton btnDeleteRow = new JButton("Cancella riga");
        btnDeleteRow.setSize(200, 30);
        btnDeleteRow.setLocation(500, 130);
        btnDeleteRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] selectedRows = table.getSelectedRows();
                DefaultTableModel modelRowDelete = (DefaultTableModel) table.getModel();
                // getSelectedRows returns ascending indexes, and each removeRow shifts later rows
                // up, so deletion runs from the end. For example, with rows {1, 3} selected,
                // removing 1 first would move the old row 3 to index 2, and the second removal
                // would hit the wrong row.
                for (int i = selectedRows.length - 1; i >= 0; i--) {
                    modelRowDelete.removeRow(selectedRows[i]);
                }
                //attenzione qua cancello solo dalla tabella visuale, ma non dal set di dati
                //devo fare so che cancello anche il dato impostato in data[][]
                id2.setText("");
                nome2.setText("");
                email2.setText("");
            }
        });

        JButton cancellaTutto = new JButton("Cancella tutto");
        cancellaTutto.setSize(200, 30); // Regola le dimensioni del pulsante secondo necessità
        cancellaTutto.setLocation(500, 170); // Posiziona il pulsante accanto alla tabella
        cancellaTutto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // setNumRows(0) behaves like setRowCount(0) and drops every row at once.
                model.setNumRows(0);
                id2.setText("");
                nome2.setText("");
                email2.setText("");
            }
        });

        JButton Ricarica = new JButton("Ricarica Tabella");
        Ricarica.setSize(200, 30);
        Ricarica.setLocation(500, 210);
        Ricarica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                //rileggo le righe dal DB
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // The model is cleared before re-querying so reloaded rows are not appended after
                // the old ones. If the query fails, the table is left empty.
                model.setRowCount(0);

                String sql = "SELECT id, nome, email FROM utenti";
                int i = 0;
                // The query runs on the event dispatch thread, so the window does not respond
                // until the database answers.
                try (Connection con = DriverManager.getConnection(url, user, password);
                PreparedStatement preparedStatement = con.prepareStatement(sql);
                ResultSet resultSet = preparedStatement.executeQuery()) {
                        
                    while (resultSet.next()) {
                        model.addRow(new Object[]{resultSet.getString("id"), resultSet.getString("nome"), resultSet.getString("email")});
                        i++;
                    }
                    System.out.println("Dentro la funzione for a Ricarica Tabella= "+i);
                } catch (SQLException ex) {
                    System.err.println("Errore durante la lettura dal database: " + ex.getMessage());
                    ex.printStackTrace();
                }
                id2.setText("");
                nome2.setText("");
                email2.setText("");
            }

        });

        // The scroll pane spans y 50 to 450, the text field sits at 460 and the yellow panel
        // starts at 500, so they do not overlap. The buttons are in a column at x 500.
        frame.add(scrollPane); // Aggiungi la JTable al frame
        frame.add(textField);
        frame.add(bottone); // Aggiungi il pulsante al frame
        frame.add(inserisci);
        frame.add(btnDeleteRow);
        frame.add(cancellaTutto);
        frame.add(Ricarica);
        frame.add(panel);
        frame.setVisible(true);

    }

    public static void main(String[] args) {
        // invokeLater creates the window on the event dispatch thread, where Swing components must
        // be built and changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SwingDemo21();
            }
        });
    }
}
