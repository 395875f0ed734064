-- Database, table and password that SwingDemo21 reads: apply with psql as the postgres user.
-- Safe to apply twice.
SELECT 'CREATE DATABASE pippo' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'pippo') \gexec
ALTER ROLE postgres PASSWORD '<DB_PASSWORD>';
\c pippo
CREATE TABLE IF NOT EXISTS utenti (
    id serial PRIMARY KEY,
    nome text,
    email text
);
