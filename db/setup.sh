#!/bin/bash
# Run as root: installs PostgreSQL 15 if missing, starts it on localhost:5432 and applies schema.sql.
# Safe to run twice.
set -e
command -v pg_ctlcluster >/dev/null || { apt-get update; apt-get install -y postgresql; }
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q < "$(dirname "$0")/schema.sql"
