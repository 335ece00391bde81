#!/usr/bin/env bash
# Installs MariaDB from Debian if it is missing, starts it on 127.0.0.1:3306, creates the support
# database (supportdb) and the operations database (sagetdb) with the user and password that the
# code gives, and loads their schema. With --muestra it also loads the sample data.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS supportdb;
CREATE DATABASE IF NOT EXISTS sagetdb;
CREATE USER IF NOT EXISTS 'dbadmin'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'dbadmin'@'127.0.0.1' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL ON supportdb.* TO 'dbadmin'@'localhost', 'dbadmin'@'127.0.0.1';
GRANT ALL ON sagetdb.* TO 'dbadmin'@'localhost', 'dbadmin'@'127.0.0.1';
SQL
mariadb supportdb < src/main/sql/supportdb.sql
mariadb sagetdb < src/main/sql/sagetdb.sql
if [ "${1:-}" = --muestra ]; then mariadb < src/main/sql/muestra.sql; fi
