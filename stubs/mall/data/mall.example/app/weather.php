{"temperature": "18", "icon": "sole"}
